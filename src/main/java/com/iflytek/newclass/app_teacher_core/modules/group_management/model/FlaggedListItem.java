/*
 * Wraps one row's payload with a view type and per-row number, position, expand and checked state,
 * all plain fields with setters.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.model;

/**
 * 列表中的一行：viewType 1 为班级（或类别）行，2 为学生（或分组）行，data 为该行的数据
 */
public class FlaggedListItem<T> {

    /**
     * Defaults to 0, which is neither of the two row types the header describes, until setViewType
     * is called.
     */
    private int viewType;
    private int number;
    /**
     * Stored as given; nothing here updates it when rows are added or removed.
     */
    private int position;
    private boolean expand;
    private boolean checked;
    private T data;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
