/*
 * Server settings for the whole app; every field is read-only and filled from the reply.
 */
package com.quadalio.xingfushu.entity;

/**
 * App-wide settings: is_admin 1 for an admin device, the default share description and image,
 * and allow_domain, one comma-separated String of the domains whose pages may use the JS bridge.
 */
public class BaseSettingEntity {
    private int is_admin;
    private String share_desc;
    private String share_img;
    /**
     * A single String, not a list; callers must split it on commas before matching a page's
     * domain.
     */
    private String allow_domain;

    public int getIs_admin() {
        return is_admin;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getAllow_domain() {
        return allow_domain;
    }
}
