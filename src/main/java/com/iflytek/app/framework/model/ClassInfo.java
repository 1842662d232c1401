/*
 * Serializable bean for one class, which Gson fills from the login reply through LoginResult's
 * classList. The accessors do no checks and return the stored objects as they are.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class of the teacher: its type (enums.ClassInfoType, the teacher's relation to it), phase code, grade and subjects.
 */
public class ClassInfo implements Serializable {
    private String id;
    private String name;
    /**
     * The type arrives as text.
     */
    private String clazzInfoType;
    /**
     * The phase code, as text, as in Phase.
     */
    private String phase;
    /**
     * grade is a field separate from gradeCode and gradeName, and each is filled only from its own
     * key.
     */
    private String grade;
    private String gradeCode;
    private String gradeName;
    private String examId;
    /**
     * Subject is Serializable too, so the list serializes along with the class.
     */
    private ArrayList<Subject> subjects;
    /**
     * A flag that callers set. It is false unless set, and it is serialized along with the data.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClazzInfoType() {
        return clazzInfoType;
    }

    public void setClazzInfoType(String clazzInfoType) {
        this.clazzInfoType = clazzInfoType;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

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

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public ArrayList<Subject> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<Subject> subjects) {
        this.subjects = subjects;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
