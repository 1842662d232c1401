/*
 * Serializable bean that pairs a subject code with its display name; both are null until set.
 */
package com.iflytek.lessoncoach.model;

import java.io.Serializable;

/**
 * A subject taught in a class.
 */
public class Subject implements Serializable {
    /**
     * With no serialVersionUID declared, Java derives one from the class shape.
     */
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
