/*
 * Serializable bean that pairs a grade's code and name with its classes. It has accessors only and
 * does no checks.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * A grade with its classes.
 */
public class GradeInfo implements Serializable {
    private String gradeCode;
    private String gradeName;
    /**
     * The grade's classes. The field is null until set, and the setter stores the caller's list
     * itself.
     */
    private List<ClassInfo> clazz;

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

    public List<ClassInfo> getClazz() {
        return clazz;
    }

    public void setClazz(List<ClassInfo> clazz) {
        this.clazz = clazz;
    }
}
