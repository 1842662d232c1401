/*
 * Serializable bean for one grade: its code, its name and its list of ClassInfo items, each set
 * and returned as given.
 */
package com.iflytek.lessoncoach.model;

import java.io.Serializable;
import java.util.List;

/**
 * A grade the teacher teaches, with its classes.
 */
public class GradeInfo implements Serializable {
    private String gradeCode;
    private String gradeName;
    /**
     * Typed as List, so serialization succeeds only when the assigned list implementation is
     * itself serializable.
     */
    private List<ClassInfo> classes;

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

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ClassInfo> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassInfo> classes) {
        this.classes = classes;
    }
}
