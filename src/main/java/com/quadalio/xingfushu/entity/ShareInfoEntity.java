/*
 * Share content sent with a page; all five fields are Strings kept as the server sends them.
 */
package com.quadalio.xingfushu.entity;

/**
 * What a screen shares: title, link, description, image and a second description (desc2).
 */
public class ShareInfoEntity {
    private String title;
    private String url;
    private String desc;
    private String img;
    private String desc2;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getDesc2() {
        return desc2;
    }
}
