/*
 * Plain data holder for a detail response: header info, a list of news items and share
 * information, each reached through a getter and setter with no further logic.
 */
package com.quadalio.xingfushu.entity;

import java.util.List;

public class PublicDetailEntity {
    private SpeColEntity.HeaderInfo info;
    private List<NewsInfoEntity> list;
    private ShareInfoEntity share;

    public SpeColEntity.HeaderInfo getInfo() {
        return info;
    }

    public void setInfo(SpeColEntity.HeaderInfo info) {
        this.info = info;
    }

    public List<NewsInfoEntity> getList() {
        return list;
    }

    public void setList(List<NewsInfoEntity> list) {
        this.list = list;
    }

    public ShareInfoEntity getShare() {
        return share;
    }

    public void setShare(ShareInfoEntity share) {
        this.share = share;
    }
}
