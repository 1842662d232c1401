/*
 * Holds one grade's code and name with the subjects taught in that grade. addSubject appends every
 * entry of the given list, so repeated calls accumulate and keep duplicates. getSubjects returns
 * the live list.
 */
package com.iflytek.elpmobile.marktool.ui.personal.bean;

import com.iflytek.app.framework.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * The subjects a teacher teaches in one grade.
 */
public class SubjectInfo {

    private String gradeCode;
    private String gradeName;
    private List<Subject> subjects = new ArrayList<>();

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

    public List<Subject> getSubjects() {
        return subjects;
    }

    public void addSubject(List<Subject> subjects) {
        this.subjects.addAll(subjects);
    }
}
