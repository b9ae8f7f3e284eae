/*
 * Single app-wide holder of the last activity given to setCurrentActivity. Each call replaces the
 * reference, and readers must handle null once that activity has been collected.
 */
package com.quadalio.xingfushu.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity last resumed, held weakly so a finished activity can still be freed.
 */
public class TopActivityManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final TopActivityManager instance = new TopActivityManager();
    private WeakReference<Activity> currentActivity;

    private TopActivityManager() {
    }

    public static TopActivityManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }

    /**
     * @return the activity last resumed, or null when none was set or it has been freed
     */
    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
