/*
 * Replaces the app class for tests. Its static block starts TestApp.SERVER and points the
 * xingfushu.api property at it before any app code runs. onCreate then clears shared static state
 * before MyApplication starts.
 */
package com.quadalio.xingfushu;

import com.facebook.soloader.SoLoader;

import stubserver.XingfuServer;

/**
 * The host's part that a device gives and Robolectric does not: the server stand-in
 * the app talks to, SoLoader's test mode for Fresco, and Retrofit's Android platform, so that
 * answers are delivered on the main thread as on a device.
 */
public class TestApp extends MyApplication {

    public static final XingfuServer SERVER;

    static {
        SERVER = XingfuServer.start(0);
        System.setProperty("xingfushu.api", SERVER.baseUrl());
        SoLoader.setInTestMode();
        try {
            // OkHttp's Platform is loaded first, while the VM name is still the real one.
            Class.forName("okhttp3.internal.platform.Platform");
            String vmName = System.getProperty("java.vm.name");
            // Retrofit chooses its platform from java.vm.name. With Dalvik it takes the Android
            // platform, which delivers callbacks on the main thread.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } finally {
                // The real name is restored even if loading fails.
                System.setProperty("java.vm.name", vmName);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each test starts with a new app, but Robolectric keeps other static state for the run. */
    @Override
    public void onCreate() {
        try {
            // Runs before super.onCreate(), so the app starts on the fresh state.
            TestSupport.resetSharedState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
