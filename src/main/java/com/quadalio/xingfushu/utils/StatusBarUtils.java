/*
 * Status-bar helpers for screens that draw under the bar. transparencyBar puts content behind the
 * bar, getStatusBarHeight tells how far to push content down, and StatusBarLightMode darkens the
 * icons. Both flag setters OR into the existing system UI flags, so either call order keeps the
 * other's flags.
 */
package com.quadalio.xingfushu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * Makes the status bar transparent and lays the content out behind it (API 19+; translucent
     * on API 19 and 20).
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect without the translucent flag and with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, hence the flag changes around it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before API 21 there is no status bar colour setter, so the translucent flag is the
            // only way to draw behind the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status-bar icons for a light bar, on API 23 and later; earlier versions are left as
     * they are.
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * @return the status bar height in pixels, 0 when the platform does not define it
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the dimension is missing, hence the fallback.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
