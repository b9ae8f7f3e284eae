/*
 * Carries a page function that Java received as an argument, and runs it later by loading a
 * javascript: URL into the WebView. index is the function's slot in the page's callback queue.
 * setPermanent must be called before the first apply, because it decides whether the page keeps
 * the function after it runs.
 */
package com.quadalio.xingfushu.js;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 页面传给Java的JS回调函数
 * apply runs the page's function through {injectedName}.callback(index, permanent, args...).
 * The WebView is held weakly; a callback that is not permanent can be run once.
 */
public class JsWapCallback {

    private final WeakReference<WebView> webViewRef;
    private final String injectedName;
    private final int index;
    private boolean permanent;
    /**
     * Set by the first apply; with permanent false a second apply throws, matching the page having
     * deleted the function.
     */
    private boolean used;

    public JsWapCallback(WebView view, String injectedName, int index) {
        this.webViewRef = new WeakReference<WebView>(view);
        this.injectedName = injectedName;
        this.index = index;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public void apply(Object... args) throws JsCallbackException {
        // The view may be collected once its screen is gone; apply then throws instead of keeping
        // the view alive.
        WebView view = webViewRef.get();
        if (view == null) {
            throw new JsCallbackException("the WebView of this callback is gone");
        }
        if (used && !permanent) {
            throw new JsCallbackException("this callback is not permanent and has been called already");
        }
        // E.g. index 3, not permanent, apply("ok", 1) loads
        // javascript:{injectedName}.callback(3,false,"ok",1);
        used = true;
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            builder.append(',').append(toJsLiteral(arg));
        }
        // A '%' can only stand inside a string literal here; its escape keeps the javascript: URL
        // from being percent-decoded.
        view.loadUrl("javascript:" + injectedName + ".callback(" + index + "," + permanent
                + builder.toString().replace("%", "\\u0025") + ");");
    }

    /**
     * Strings quoted and escaped, numbers and booleans as they are, JSON objects as their text.
     */
    private static String toJsLiteral(Object arg) {
        if (arg instanceof String) {
            return JSONObject.quote((String) arg);
        }
        if (arg instanceof JSONObject || arg instanceof JSONArray) {
            return arg.toString();
        }
        // null becomes null; numbers, booleans, lists and maps become fastjson's JSON text.
        return JSON.toJSONString(arg);
    }

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String message) {
            super(message);
        }
    }
}
