/*
 * Builds JSON request bodies as strings. Each build*Params method puts its fields into a fresh
 * JSONObject and nests it under a top-level "params" key through wrapParams, so buildNidParams(5)
 * yields {"params":{"nid":5}}. buildDeviceInfo instead returns a flat object of string values
 * describing the app and device. A failing put is only printed, so the output holds whatever keys
 * were set before the failure.
 */
package com.quadalio.xingfushu.utils;

import android.os.Build;

import com.quadalio.xingfushu.MyApplication;

import org.json.JSONObject;

public class JsonParams {

    public static String buildTagListParams(int fid, int tagId, int page) {
        JSONObject res = new JSONObject();
        try {
            res.put("fid", fid);
            res.put("tag_id", tagId);
            res.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();
    }

    public static String buildPageParams(int page) {
        JSONObject res = new JSONObject();
        try {
            res.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();
    }

    public static String buildSearchParams(String keyWord, int page) {
        JSONObject res = new JSONObject();
        try {
            res.put("page", page);
            // A null value passed to put removes the key, so buildSearchParams(null, 1) yields
            // {"params":{"page":1}}.
            res.put("text", keyWord);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();
    }

    public static String buildIdParams(int id) {
        JSONObject res = new JSONObject();
        try {
            res.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();
    }

    public static String buildEmptyParams() {
        JSONObject res = new JSONObject();
        // Yields {"params":{}}.
        return wrapParams(res).toString();
    }

    public static String buildNidParams(int nid) {
        JSONObject res = new JSONObject();
        try {
            res.put("nid", nid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();
    }

    public static String buildTokenParams(String token) {
        JSONObject res = new JSONObject();
        try {
            res.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();
    }

    public static String buildAdParams(int id, String status, int is_home, int fixPosition,
                                       String startDate, String endDate, String tag) {
        JSONObject res = new JSONObject();
        try {
            res.put("id", id);
            // Null string arguments are dropped by put, so the body omits those keys instead of
            // sending JSON null.
            res.put("status", status);
            res.put("is_home", is_home);
            res.put("fix_position", fixPosition);
            res.put("start_at", startDate);
            res.put("end_at", endDate);
            res.put("tags", tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();

    }

    /**
     * The inner object is nested as a JSON object rather than as a string, so it serializes
     * without extra quoting or escaping.
     */
    private static JSONObject wrapParams(JSONObject res) {
        JSONObject params = new JSONObject();
        try {
            params.put("params", res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static String buildDeviceInfo() {
        JSONObject res = new JSONObject();
        try {
            // Each value is concatenated with "" so it serializes as a JSON string, for example
            // SDK level 33 becomes "33". If getVersionCode throws, the catch leaves an empty
            // object, because version is the first key.
            res.put("version", "" + AppUtils.getVersionCode(MyApplication.getmContext()));
            res.put("device", "" + DeviceUtils.getEncodedImei());
            res.put("network", "" + NetworkUtils.getNetworkTypeCode());
            res.put("platform", "" + Build.PRODUCT);
            res.put("system", "2");
            res.put("system_version", "" + Build.VERSION.SDK_INT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res.toString();
    }

    public static String buildTypeParams(int type, int page) {
        JSONObject res = new JSONObject();
        try {
            res.put("type", type);
            res.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();
    }

    public static String buildPageOnlyParams(int page) {
        JSONObject res = new JSONObject();
        try {
            // Produces the same body as buildPageParams.
            res.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();
    }

    public static String buildWidPageParams(int wid, int page) {
        JSONObject res = new JSONObject();
        try {
            res.put("wid", wid);
            res.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrapParams(res).toString();
    }

}
