/*
 * One read-only entry that serves both lists of HomeInfoEntity. Serializable lets it be written to
 * the cache and put in an intent.
 */
package com.quadalio.xingfushu.entity;

import java.io.Serializable;

/**
 * An entrance: a title in the top strip or an icon in the column grid. type and target_id choose the
 * screen it opens. Cached with the home data and passed to the search screen, hence Serializable.
 */
public class EntrInfoEntity implements Serializable {
    private int type;
    /**
     * Like any int field, 0 when it is never set.
     */
    private int target_id;
    private String name;
    private String url;
    private String icon;

    public int getType() {
        return type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }
}
