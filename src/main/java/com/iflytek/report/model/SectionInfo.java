/*
 * Stores one section id and name and exposes them through BasePopupEntity, so code using that
 * interface sees sectionId as getId and sectionName as getName.
 */
package com.iflytek.report.model;

import com.iflytek.report.ui.widget.BasePopupEntity;

/**
 * 学段（章节）选项
 */
public class SectionInfo implements BasePopupEntity {
    private String sectionId;
    private String sectionName;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Reads the live field, so a later setSectionId changes what getId returns.
     */
    @Override
    public String getId() {
        return sectionId;
    }

    @Override
    public String getName() {
        return sectionName;
    }
}
