/*
 * Offers debug, warning and info overloads, each with and without an explicit tag, used by callers
 * such as AppUtils.addVisitCount and ShareHelper's share listener.
 */
package com.quadalio.xingfushu.utils;

// Logging is disabled: all methods are no-ops.
public class LogUtils {
    private static final String TAG = "Xingfushu";

    public static void logDebug(String tag, String msg) {
    }

    public static void logDebug(String msg) {
    }

    public static void logWarning(String msg) {
    }

    public static void logWarning(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logInfo(String msg) {
    }

}
