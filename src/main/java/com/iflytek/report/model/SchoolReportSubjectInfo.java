/*
 * Carries one subject as a code and a name, both plain strings that stay null until their setters
 * run; the class does no validation or formatting.
 */
package com.iflytek.report.model;

/**
 * 学校报告科目（整体序列化后传给网页）
 */
public class SchoolReportSubjectInfo {
    private String subjectCode;
    private String subjectName;

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
