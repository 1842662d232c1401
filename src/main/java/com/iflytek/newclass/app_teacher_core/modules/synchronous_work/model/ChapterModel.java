/*
 * Chapter row adding a code, a name and a selection flag to the inherited level. Nothing here sets
 * level, so it stays 0 unless the caller sets it.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model;

/**
 * 章
 */
public class ChapterModel extends ChapterItem {
    private String code;
    private String name;
    /**
     * Defaults to false and is plain state with no side effects.
     */
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
