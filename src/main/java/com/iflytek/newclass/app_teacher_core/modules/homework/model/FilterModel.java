/*
 * One row of a filter screen: a title and the options shown in it. The title is fixed at
 * construction, while the items can be swapped through setItems.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import java.util.ArrayList;

/**
 * 筛选页的一行：标题和该行的选项（BaseFilterModel 子类）
 */
public class FilterModel {

    private String title;
    /**
     * A raw ArrayList with no element type, so each item must be cast by whoever reads it.
     */
    private ArrayList items;

    public FilterModel(String title, ArrayList items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }
}
