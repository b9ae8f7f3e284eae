/*
 * One forum page, read-only: the header, its tags, one page of news and the share info. The same
 * class serves special columns and topics.
 */
package com.quadalio.xingfushu.entity;

import java.util.List;

/**
 * A forum (special column or topic): its header, its tags (one tab each), one page of news and
 * its share info.
 */
public class SpeColEntity {
    private HeaderInfo info;
    private List<TagInfo> tags;
    private List<NewsInfoEntity> list;
    private ShareInfoEntity share;

    public HeaderInfo getInfo() {
        return info;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public List<NewsInfoEntity> getList() {
        return list;
    }

    public ShareInfoEntity getShare() {
        return share;
    }

    /**
     * The header: name, background image (img), avatar (icon), description (desc, or desc_h5
     * as HTML) and follower count text.
     */
    public static class HeaderInfo {
        private String name;
        private String img;
        private String icon;
        private String desc;
        private String desc_h5;
        /**
         * Follower count as text, shown as sent.
         */
        private String follow_num;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }

        public String getDesc_h5() {
            return desc_h5;
        }

        public String getFollow_num() {
            return follow_num;
        }
    }

    /**
     * A tag of the forum, shown as a tab.
     */
    public static class TagInfo {
        /**
         * The tag's id, 0 when it is never set.
         */
        private int tag_id;
        private String tag_name;

        public int getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }
    }
}
