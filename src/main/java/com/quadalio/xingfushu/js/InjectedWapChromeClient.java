/*
 * A chrome client for the X5 WebView that lets page script call Java. Once a load passes 25%
 * progress, it loads the bridge script from JsWapCallJava. Each JS prompt message is then passed
 * to JsWapCallJava.call, and the result is returned as the prompt's value. Alerts are confirmed
 * without a dialog.
 */
package com.quadalio.xingfushu.js;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class InjectedWapChromeClient extends WebChromeClient {
    private final String TAG = "InjectedChromeClient";
    private boolean mIsInjectedJS;

    private JsWapCallJava mJsWapCallJava;

    public InjectedWapChromeClient(String injectName, Class injectClass) {
        mJsWapCallJava = new JsWapCallJava(injectName, injectClass);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // 直接确认alert,不弹出对话框
        result.confirm();
        return true;
    }

    /**
     * 主要功能是初始化JS
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress at or below 25 marks a fresh load, so the script is injected again once per
        // page load above that point.
        if (newProgress <= 25) {
            mIsInjectedJS = false;
        } else if (!mIsInjectedJS) {
            view.loadUrl(mJsWapCallJava.getPreloadInterfaceJS());
            mIsInjectedJS = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        // JS通过prompt调用Java方法,结果作为prompt的返回值
        result.confirm(mJsWapCallJava.call(view, message));
        return true;
    }

}
