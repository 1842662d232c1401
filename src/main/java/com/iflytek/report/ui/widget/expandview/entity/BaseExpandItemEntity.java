/*
 * Holds an item's display name and selection flag for expandable selection views, with plain
 * getters and setters; the flag starts false.
 */
package com.iflytek.report.ui.widget.expandview.entity;

/**
 * 可展开选择View的Item数据基类
 */
public class BaseExpandItemEntity {
    private String name;
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
