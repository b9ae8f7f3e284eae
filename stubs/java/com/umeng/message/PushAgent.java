// Stand-in for Umeng push's PushAgent: keeps the handlers and settings it is given and answers as
// a device without the push service would (the callbacks' failure path).
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    static final String NO_SERVICE = "push service unavailable";
    static final String NO_SERVICE_DETAIL = "no push service on this device";

    private static PushAgent instance;

    private volatile UmengMessageHandler messageHandler;
    private volatile UmengNotificationClickHandler notificationClickHandler;
    private volatile boolean enabled = true;
    private volatile int notificationPlaySound = 1;
    private volatile int notificationPlayVibrate = 1;

    private PushAgent() {
    }

    /**
     * One instance per process.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void onAppStart() {
    }

    /**
     * The choice is ignored here; in Umeng push, false keeps notifications from showing while the
     * app is in front.
     */
    public void setNotificaitonOnForeground(boolean onForeground) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /**
     * The host side delivers a message through this handler.
     */
    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * 1 - on, 2 - off.
     */
    public void setNotificationPlaySound(int mode) {
        notificationPlaySound = mode;
    }

    public int getNotificationPlaySound() {
        return notificationPlaySound;
    }

    /**
     * 1 - on, 2 - off.
     */
    public void setNotificationPlayVibrate(int mode) {
        notificationPlayVibrate = mode;
    }

    public int getNotificationPlayVibrate() {
        return notificationPlayVibrate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void register(IUmengRegisterCallback callback) {
        // The failure reaches the callback on the calling thread before register returns; Umeng
        // push answers later, after reaching its service.
        callback.onFailure(NO_SERVICE, NO_SERVICE_DETAIL);
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        callback.onMessage(false, NO_SERVICE);
    }

    /**
     * Records the state, then reports failure as there is no service to switch on.
     */
    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onFailure(NO_SERVICE, NO_SERVICE_DETAIL);
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onFailure(NO_SERVICE, NO_SERVICE_DETAIL);
    }
}
