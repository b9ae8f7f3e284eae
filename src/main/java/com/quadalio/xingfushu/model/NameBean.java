package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: setTitle. name is the page title; subtitle is the tag of the web view
 * that sent it, so only that view's screen takes the title.
 */
public class NameBean {
    private String name;
    private String subtitle;

    public NameBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
