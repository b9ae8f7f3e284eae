/*
 * Read-only row data filled from the server, shared by the home, search and forum lists.
 */
package com.quadalio.xingfushu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One news row of a list. type and target_id choose the screen it opens (see
 * AppUtils.startActivityByType); show_type picks the row layout; need_ajax 1 means a tap is
 * counted. Kept in the home cache, hence Serializable.
 */
public class NewsInfoEntity implements Serializable {
    /**
     * The row's own id, distinct from target_id, which names what a tap opens.
     */
    private int id;
    private int type;
    private int target_id;
    private String url;
    private String title;
    private String source;
    private String push_at;
    /**
     * An int code; each value needs a matching row layout where the list is built.
     */
    private int show_type;
    /**
     * An int flag compared with 1, not a boolean.
     */
    private int need_ajax;
    private List<Attaches> attaches;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getTarget_id() {
        return target_id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getPush_at() {
        return push_at;
    }

    public int getShow_type() {
        return show_type;
    }

    public int getNeed_ajax() {
        return need_ajax;
    }

    public List<Attaches> getAttaches() {
        return attaches;
    }

    /**
     * An image attached to a news row.
     */
    public static class Attaches implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
