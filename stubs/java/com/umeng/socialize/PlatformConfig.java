// Stand-in for Umeng share's PlatformConfig: keeps the platform keys it is given.
package com.umeng.socialize;

public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;
    private static String qqZoneId;
    private static String qqZoneKey;

    /**
     * Nothing here reads the stored keys, whereas Umeng share needs them to share to each
     * platform.
     */
    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
