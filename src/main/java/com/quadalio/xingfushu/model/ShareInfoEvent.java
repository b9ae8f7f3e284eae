/*
 * Carries share content that is fixed at construction, plus extras set afterwards: fromJs and the
 * page callback that reports the outcome.
 */
package com.quadalio.xingfushu.model;

import com.quadalio.xingfushu.js.JsWapCallback;

/**
 * Event from the JS bridge: setShareInfo, the page's share title, image, description and link,
 * with the callback that reports the share's outcome back to the page.
 */
public class ShareInfoEvent {
    private String title;
    private String imageUrl;
    private String description;
    private String url;
    private boolean fromJs;
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean shareEnabled = true;
    /**
     * Null unless setCallback was called. A JsWapCallback is not permanent unless set so, so it
     * can be applied once and a share should report a single outcome.
     */
    private JsWapCallback jsCallback;

    public ShareInfoEvent(String title, String imageUrl, String description, String url) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public void setFromJs(boolean fromJs) {
        this.fromJs = fromJs;
    }

    public boolean isShareEnabled() {
        return shareEnabled;
    }

    public JsWapCallback getJsCallback() {
        return jsCallback;
    }

    public void setCallback(JsWapCallback callback) {
        this.jsCallback = callback;
    }
}
