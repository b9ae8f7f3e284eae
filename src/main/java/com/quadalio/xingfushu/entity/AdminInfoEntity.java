/*
 * Holds the server's admin-panel answer for one news item, parsed into nested beans whose field
 * names match the JSON keys. The panel reads the item from info, the current audit and placement
 * settings from setting, and the choices from fix_allow and tags_all. Only SettingBean.TagsBean
 * has setters, because it is built on the client and sent back; the other beans are read-only.
 */
package com.quadalio.xingfushu.entity;

import java.util.List;

/**
 * The admin panel of one news item: the item (info), its current settings (setting), the
 * allowed home positions (fix_allow, comma-separated, e.g. "1,2,3") and every forum with its tags
 * (tags_all).
 */
public class AdminInfoEntity {
    private InfoBean info;
    private SettingBean setting;
    /**
     * A single String rather than a list; callers split it themselves.
     */
    private String fix_allow;
    /**
     * One entry per forum, each listing the tags that can be picked there.
     */
    private List<TagsAllBean> tags_all;

    public InfoBean getInfo() {
        return info;
    }

    public SettingBean getSetting() {
        return setting;
    }

    public String getFix_allow() {
        return fix_allow;
    }

    public List<TagsAllBean> getTags_all() {
        return tags_all;
    }

    /**
     * The news item as shown to the admin.
     */
    public static class InfoBean {
        private String title;
        private String source;
        /**
         * The publish time, kept as a String.
         */
        private String push_at;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public String getPush_at() {
            return push_at;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Audit status (0 rejected, 1 passed, 3 in review), home push (is_home 1), home position,
     * time range and the picked tags.
     */
    public static class SettingBean {
        /**
         * A plain int code; values other than those in the class comment are not mapped here.
         */
        private int status;
        private int is_home;
        /**
         * An int, unlike fix_allow, which carries the allowed positions as text.
         */
        private int fix_position;
        /**
         * Start and end of the time range, both kept as Strings with no parsing here.
         */
        private String start_at;
        private String end_at;
        /**
         * The picked tags, in SettingBean.TagsBean form rather than the TagsAllBean form.
         */
        private List<TagsBean> tags;

        public int getStatus() {
            return status;
        }

        public int getIs_home() {
            return is_home;
        }

        public int getFix_position() {
            return fix_position;
        }

        public String getStart_at() {
            return start_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * A picked tag: forum fid/fname and tag tid/tname; tid 0 means the forum is picked without a
         * tag yet. Built by TagSelectDialog and sent with fastjson, so it keeps setters and a no-arg
         * constructor.
         */
        public static class TagsBean {
            /**
             * The names fid, fname, tid and tname differ from TagsAllBean.TagsBean's forum_id,
             * forum_name, tag_id and tag_name. The two types are unrelated, so a tag from tags_all
             * cannot be stored here directly; its values must be copied across one by one.
             */
            private int fid;
            private String fname;
            private int tid;
            private String tname;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getFname() {
                return fname;
            }

            public void setFname(String fname) {
                this.fname = fname;
            }

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            public String getTname() {
                return tname;
            }

            public void setTname(String tname) {
                this.tname = tname;
            }
        }
    }

    /**
     * A forum and the tags that can be picked in it.
     */
    public static class TagsAllBean {
        /**
         * The forum's id and name are also repeated in each of its tags.
         */
        private int forum_id;
        private String forum_name;
        private List<TagsBean> tags;

        public int getForum_id() {
            return forum_id;
        }

        public String getForum_name() {
            return forum_name;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        /**
         * A tag that can be picked in a forum.
         */
        public static class TagsBean {
            private int forum_id;
            private String forum_name;
            private int tag_id;
            private String tag_name;

            public int getForum_id() {
                return forum_id;
            }

            public String getForum_name() {
                return forum_name;
            }

            public int getTag_id() {
                return tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }
        }
    }
}
