/*
 * Holds a grade code and name and the grade's SubjectInfo list, all stored as set.
 */
package com.iflytek.mention.ui.review.model;

import java.util.List;

/**
 * A grade the teacher teaches, with its subjects.
 */
public class GradeInfo {
    private String gradeCode;
    private String gradeName;
    /**
     * Held by reference and returned as the same list; it stays null until set, so callers check
     * before iterating.
     */
    private List<SubjectInfo> subjects;

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public List<SubjectInfo> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectInfo> subjects) {
        this.subjects = subjects;
    }
}
