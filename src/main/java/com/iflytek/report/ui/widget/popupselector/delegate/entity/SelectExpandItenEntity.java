/*
 * One choice in a popup filter list, built on BaseExpandItemEntity and adding an id, an int type
 * and a phase code.
 */
package com.iflytek.report.ui.widget.popupselector.delegate.entity;

import com.iflytek.report.ui.widget.expandview.entity.BaseExpandItemEntity;

/**
 * 筛选项: id、名称、类型（1 全部）和学段编码
 */
public class SelectExpandItenEntity extends BaseExpandItemEntity {
    private String id;
    /**
     * A primitive int, so an item whose type is never set reads 0, not the value 1 used for the
     * all entry.
     */
    private int type;
    private String phaseCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }
}
