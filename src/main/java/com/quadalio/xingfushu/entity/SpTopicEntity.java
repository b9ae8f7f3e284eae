/*
 * Read-only topics page: share info for the list and one page of rows, each pointing at a screen
 * through type and target_id.
 */
package com.quadalio.xingfushu.entity;

import java.util.List;

/**
 * One page of the topics list with its share info.
 */
public class SpTopicEntity {
    private ShareInfoEntity share;
    private List<DataEntity> list;

    public ShareInfoEntity getShare() {
        return share;
    }

    public List<DataEntity> getList() {
        return list;
    }

    /**
     * One topic row; type and target_id choose the screen it opens. source may hold HTML.
     */
    public static class DataEntity {
        private int type;
        private int target_id;
        private String url;
        private String name;
        private String img;
        /**
         * The time as a String, with no parsing here.
         */
        private String time;
        /**
         * Because it may hold HTML, plain text display would show the markup as it is.
         */
        private String source;

        public int getType() {
            return type;
        }

        public int getTarget_id() {
            return target_id;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getTime() {
            return time;
        }

        public String getSource() {
            return source;
        }
    }
}
