/*
 * Read-only home payload. Page 1 is written with Java serialization, so every type it reaches also
 * implements Serializable: EntrInfoEntity, TopAd, NewsInfoEntity and its Attaches. Dropping
 * Serializable from any of them makes the cache write fail.
 */
package com.quadalio.xingfushu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The home page: the title strip (site_index), the ad banner (top_ad), the entrance grid
 * (entrance) and one page of news (list). Page 1 is cached, hence Serializable.
 */
public class HomeInfoEntity implements Serializable {
    private List<EntrInfoEntity> site_index;
    /**
     * The list objects are written along with the entity, so their concrete classes must be
     * serializable too.
     */
    private List<TopAd> top_ad;
    private List<EntrInfoEntity> entrance;
    private List<NewsInfoEntity> list;

    public List<EntrInfoEntity> getSite_index() {
        return site_index;
    }

    public List<TopAd> getTop_ad() {
        return top_ad;
    }

    public List<EntrInfoEntity> getEntrance() {
        return entrance;
    }

    public List<NewsInfoEntity> getList() {
        return list;
    }

    /**
     * One banner ad: its image, its caption (name) and the screen it opens.
     */
    public static class TopAd implements Serializable {
        private int type;
        private int target_id;
        private String name;
        private String url;
        private String img;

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

        public String getImg() {
            return img;
        }
    }
}
