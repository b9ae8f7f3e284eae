package com.quadalio.xingfushu;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.quadalio.xingfushu";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 152;
    public static final String VERSION_NAME = "1.5.2";

}
