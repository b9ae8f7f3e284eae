/*
 * Reports connectivity from the ConnectivityManager's active network as a yes/no availability
 * check, the raw network type, and a compact code used in request headers and device info JSON.
 * None of the methods cache, so each call queries the system service.
 */
package com.quadalio.xingfushu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadalio.xingfushu.MyApplication;

public class NetworkUtils {


    public static boolean isNetworkAvailable() {
        Context context = MyApplication.getmContext();
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives false.
        return info != null && info.isConnectedOrConnecting();
    }

    public static int getNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Returns a ConnectivityManager TYPE_* constant, or -1 when the context is null or the
            // active network is missing or not available.
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                return activeNetInfo.getType();
            }
        }
        return -1;
    }

    public static int getNetworkTypeCode() {

        int code = 99;
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getmContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info == null) {
            return code;
        }

        int type = info.getType();

        // TYPE_MOBILE maps to 2 and TYPE_WIFI maps to 1. No network and every other type
        // give 99.
        if (type == ConnectivityManager.TYPE_MOBILE) {
            code = 2;
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            code = 1;
        } else {
            code = 99;
        }

        return code;
    }

}
