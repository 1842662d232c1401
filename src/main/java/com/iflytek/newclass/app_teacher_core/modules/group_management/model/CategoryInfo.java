/*
 * Holds one group category and its groups, with a mutable expand flag beside a read-only id, name,
 * remark and icon address.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.model;

import java.util.ArrayList;

/**
 * 分组类别，含类别下的分组
 */
public class CategoryInfo {

    private String categoryId;
    private String name;
    private String remark;
    private String iconUrl;
    /**
     * Set at construction and changeable later; the other four values have no setters.
     */
    private boolean expand;
    /**
     * The constructor does not set it, so it stays null until setGroupInfos is called; the list is
     * stored by reference.
     */
    private ArrayList<GroupInfo> groupInfos;

    public CategoryInfo(String categoryId, String name, String remark, String iconUrl, boolean expand) {
        this.categoryId = categoryId;
        this.name = name;
        this.remark = remark;
        this.iconUrl = iconUrl;
        this.expand = expand;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public ArrayList<GroupInfo> getGroupInfos() {
        return groupInfos;
    }

    public void setGroupInfos(ArrayList<GroupInfo> groupInfos) {
        this.groupInfos = groupInfos;
    }
}
