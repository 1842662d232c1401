/*
 * Pairs a subject id with its name and exposes them through BasePopupEntity's getId and getName.
 */
package com.iflytek.report.model.entity;

import com.iflytek.report.ui.widget.BasePopupEntity;

import java.io.Serializable;

/**
 * 科目定义类
 */
public class SubjectDefEntity implements BasePopupEntity, Serializable {

    private String subjectId;
    private String subjectName;

    public SubjectDefEntity(String subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    /**
     * getCode and getId both return subjectId, and setCode overwrites that same field, so changing
     * the code also changes the id.
     */
    public String getCode() {
        return subjectId;
    }

    public void setCode(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public String getId() {
        return subjectId;
    }

    @Override
    public String getName() {
        return subjectName;
    }

    public void setName(String subjectName) {
        this.subjectName = subjectName;
    }
}
