/*
 * The title is fixed at construction, while webViewTag stays null until setWebViewTag, so a
 * receiver matching tags must allow for null.
 */
package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: setTitle. title is the page title; webViewTag is the tag of the web view
 * that sent it, so only that view's screen takes the title.
 */
public class PageTitleEvent {
    private String title;
    private String webViewTag;

    public PageTitleEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getWebViewTag() {
        return webViewTag;
    }

    public void setWebViewTag(String webViewTag) {
        this.webViewTag = webViewTag;
    }
}
