package com.quadalio.xingfushu.config;

/**
 * App-wide settings.
 */
public class AppConfig {
    /**
     * Appended to the web view's user agent so pages can tell they run inside the app.
     */
    public static final String USER_AGENT_DEVICE = "xingfushu_android";

    /**
     * The API base URL, set with the system property "xingfushu.api".
     */
    public static final String BASE_URL = System.getProperty("xingfushu.api", "https://api.example/v1/");
}
