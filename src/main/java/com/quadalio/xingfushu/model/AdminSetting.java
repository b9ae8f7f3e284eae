/*
 * Carries one admin choice from the dialogs; only name is required, and the sender fills just the
 * field that matches it, leaving the other null.
 */
package com.quadalio.xingfushu.model;

import com.quadalio.xingfushu.entity.AdminInfoEntity;

import java.util.List;

/**
 * Event from the admin dialogs to ManagerFragment. name tells what was picked: "action_position"
 * carries the position in code, "action_tag" carries the picked tags.
 */
public class AdminSetting {
    private String name;
    /**
     * Null unless setCode was called.
     */
    private String code;
    /**
     * Null unless setTags was called; the list is kept as passed, not copied.
     */
    private List<AdminInfoEntity.SettingBean.TagsBean> tags;

    public AdminSetting(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<AdminInfoEntity.SettingBean.TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<AdminInfoEntity.SettingBean.TagsBean> tags) {
        this.tags = tags;
    }
}
