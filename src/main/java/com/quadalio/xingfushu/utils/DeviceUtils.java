/*
 * Reads device identifiers, model and SDK level from the platform and caches each in a static
 * field, so repeated callers such as the request headers in RetrofitUtils skip the system lookups.
 * When the telephony service gives an empty value, the identifier getters store a fallback, which
 * keeps the cached field non-empty and stops later retries.
 */
package com.quadalio.xingfushu.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quadalio.xingfushu.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DeviceUtils {

    private static String subscriberId = null;
    private static String deviceId = null;
    private static TelephonyManager telephony;
    private static String imei = null;
    private static String sdkVersion = null;
    private static String deviceModel = null;

    /**
     * IMSI是国际移动用户识别码的简称(International Mobile Subscriber Identity)
     * IMSI共有15位，其结构如下: MCC+MNC+MIN
     */
    public static String getImsi() {
        if (TextUtils.isEmpty(subscriberId)) {
            // Stores a single space when the subscriber ID is empty, so TextUtils.isEmpty is false
            // next time and the lookup is not repeated.
            subscriberId = TextUtils.isEmpty(getTelephonyManager().getSubscriberId()) ? " " : getTelephonyManager().getSubscriberId();
        }
        return "" + subscriberId;
    }

    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ((TelephonyManager) MyApplication.getmContext()
                    .getSystemService(Context.TELEPHONY_SERVICE))
                    .getDeviceId();
        }
        // Same single-space fallback as getImsi, applied after the lookup so an empty result is
        // replaced before it is cached.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = " ";
        }
        return "" + deviceId;
    }


    public static String getImei() {
        // Only a null value triggers the lookup. Once the lookup or its fixed fallback sets imei,
        // the telephony service is not asked again. An exception also yields the fallback.
        if (imei == null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) MyApplication.getmContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (TextUtils.isEmpty(telephonyManager.getDeviceId())) {
                    imei = "000000000000000";
                } else {
                    imei = telephonyManager.getDeviceId();
                }
            } catch (Exception e) {
                imei = "000000000000000";
            }
        }
        return imei;
    }

    private static TelephonyManager getTelephonyManager() {
        if (telephony == null) {
            telephony = (TelephonyManager) MyApplication.getmContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephony;
    }

    public static String getDeviceModel() throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(deviceModel)) {
            // Spaces are removed only from the model, and URL encoding then turns any space in the
            // manufacturer into "+". For example, manufacturer "Ab Cd" and model "X 1" give
            // "Ab+Cd-X1".
            deviceModel = Build.MANUFACTURER + "-" + Build.MODEL.replace(" ", "");
        }
        return URLEncoder.encode("" + deviceModel, "UTF-8");
    }

    public static String getSdkVersion() {
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = "" + Build.VERSION.SDK_INT;
        }
        return sdkVersion;
    }

    public static String getEncodedImei() {
        return encode(getImei());
    }

    public static String encode(String from) {
        return Encryptor.encrypt(from);
    }

    public static int getDeviceIdHashCode() {
        // Any exception, including a null device ID reaching hashCode, leaves the result 0; unlike
        // getDeviceId, this queries the service on each call.
        int deviceIdHashCode = 0;
        try {
            TelephonyManager tm = (TelephonyManager) MyApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            deviceIdHashCode = deviceId.hashCode();
        } catch (Exception e) {

        }

        return deviceIdHashCode;
    }
}
