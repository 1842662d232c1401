/*
 * Shared base of filter options, holding a display title and a selected flag that starts false,
 * and Serializable so subclasses can be passed in that form.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import java.io.Serializable;

/**
 * 筛选项的公共部分：显示的标题和是否选中
 */
public class BaseFilterModel implements Serializable {

    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
