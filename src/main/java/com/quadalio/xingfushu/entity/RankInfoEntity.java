/*
 * One ranking page. It is read-only and not Serializable, so it is never written through
 * CacheManager.
 */
package com.quadalio.xingfushu.entity;

import java.util.List;

/**
 * One page of the public-account ranking with its share info.
 */
public class RankInfoEntity {
    private ShareInfoEntity share;
    private List<DataEntity> list;

    public ShareInfoEntity getShare() {
        return share;
    }

    public List<DataEntity> getList() {
        return list;
    }

    /**
     * One ranked account: its place (floor), id (wid, 0 when it has no page), name, logo and
     * follower text.
     */
    public static class DataEntity {
        private int wid;
        /**
         * The place sent by the server, not derived from the order of the list.
         */
        private int floor;
        private String name;
        private String logo;
        /**
         * A String, so it can carry a formatted follower count.
         */
        private String follow;

        public int getWid() {
            return wid;
        }

        public int getFloor() {
            return floor;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getFollow() {
            return follow;
        }
    }
}
