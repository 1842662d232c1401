/*
 * Holds what was picked in the trend filter so it can be returned wherever a
 * BaseResultSelectedEntity is expected. Every field is a String with a plain getter and setter and
 * no checks, so any of them stays null until set.
 */
package com.iflytek.report.ui.widget.popupselector.delegate.entity;

import com.iflytek.report.ui.widget.popupselector.delegate.BaseResultSelectedEntity;

/**
 * 学情趋势筛选结果：学生、班级、学科、年份和指标
 */
public class SSSelectedResultEntity implements BaseResultSelectedEntity {
    private String classId;
    private String subjectId;
    private String stuId;
    /**
     * Kept as text, not a number, so callers parse it if they need arithmetic.
     */
    private String trendYear;
    /**
     * A String here, unlike the int type of SelectExpandItenEntity.
     */
    private String type;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getTrendYear() {
        return trendYear;
    }

    public void setTrendYear(String trendYear) {
        this.trendYear = trendYear;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
