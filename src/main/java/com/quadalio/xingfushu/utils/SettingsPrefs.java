/*
 * Wraps the private SharedPreferences file saveInfo in a lazily created singleton that stores two
 * on/off flags, vibrate under umeng_sock and sound under umeng_sound; each reads true until it is
 * set.
 */
package com.quadalio.xingfushu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadalio.xingfushu.MyApplication;

public class SettingsPrefs {

    public static final String PREFS_NAME = "saveInfo";
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static SettingsPrefs instance;

    private SettingsPrefs(Context context) {
        // These are static fields, so the single instance shares them and one Editor is reused for
        // each write.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static SettingsPrefs getInstance() {
        if (instance == null) {
            if (instance == null) {
                instance =
                        new SettingsPrefs(MyApplication.getInstance()
                                .getApplicationContext());
            }
        }
        return instance;
    }

    public void setVibrateEnabled(boolean enabled) {
        editor.putBoolean("umeng_sock", enabled);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean("umeng_sock", true);
    }

    public void setSoundEnabled(boolean enabled) {
        editor.putBoolean("umeng_sound", enabled);
        editor.commit();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("umeng_sound", true);
    }

}
