/*
 * Selectable item with a code, a name and a selected flag, nesting a list of the same type so a
 * parent item can carry its own child choices.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model;

import java.util.List;

/**
 * 教材版本/册别选择项，版本下挂册别列表
 */
public class ESSASelectModel {
    private String code;
    private String name;
    /**
     * Each item keeps its own flag; nothing here clears siblings or children when one item is
     * selected.
     */
    private boolean selected;
    /**
     * Null after the no-argument constructor; the four-argument constructor stores the passed list
     * reference unchanged.
     */
    private List<ESSASelectModel> subSelectModel;

    public ESSASelectModel() {
    }

    public ESSASelectModel(String code, String name, boolean selected, List<ESSASelectModel> subSelectModel) {
        this.code = code;
        this.name = name;
        this.selected = selected;
        this.subSelectModel = subSelectModel;
    }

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

    public List<ESSASelectModel> getSubSelectModel() {
        return subSelectModel;
    }

    public void setSubSelectModel(List<ESSASelectModel> subSelectModel) {
        this.subSelectModel = subSelectModel;
    }
}
