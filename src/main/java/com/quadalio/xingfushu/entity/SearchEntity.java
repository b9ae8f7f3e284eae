/*
 * One result page, read-only. forums and list hold this page's items, while total counts matches
 * across both.
 */
package com.quadalio.xingfushu.entity;

import java.util.List;

/**
 * One page of search results: matching forums and news, the total count of both and the share
 * info for the results.
 */
public class SearchEntity {
    private int total;
    /**
     * Share info for the whole result set, not for each row.
     */
    private ShareInfoEntity share;
    private List<Forum> forums;
    private List<NewsInfoEntity> list;

    public int getTotal() {
        return total;
    }

    public ShareInfoEntity getShare() {
        return share;
    }

    public List<Forum> getForums() {
        return forums;
    }

    public List<NewsInfoEntity> getList() {
        return list;
    }

    /**
     * A matching forum; forum_type and forum_id choose the screen it opens.
     */
    public static class Forum {
        private int forum_id;
        private int forum_type;
        private String name;
        private String icon;
        private String desc;
        /**
         * A String, not a number, so it is shown as sent.
         */
        private String follow_num;

        public int getForum_id() {
            return forum_id;
        }

        public int getForum_type() {
            return forum_type;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }

        public String getFollow_num() {
            return follow_num;
        }
    }
}
