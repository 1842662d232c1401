/*
 * Code-and-name pair for one subject, the element type of GradeInfo's subject list; both fields
 * are null until set.
 */
package com.iflytek.mention.ui.review.model;

/**
 * A subject of a grade.
 */
public class SubjectInfo {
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
