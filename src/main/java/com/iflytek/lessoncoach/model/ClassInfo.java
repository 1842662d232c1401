/*
 * Serializable bean for one class: its id, its name and the list of its Subject items, each set
 * and returned as given.
 */
package com.iflytek.lessoncoach.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A class of a grade, with the subjects the teacher teaches in it.
 */
public class ClassInfo implements Serializable {
    private String classId;
    private String className;
    /**
     * Declared as ArrayList and holding Serializable Subject items, so the whole list serializes
     * with the class; null until set.
     */
    private ArrayList<Subject> subjects;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Returns the same list, so changes made through it change this object.
     */
    public ArrayList<Subject> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<Subject> subjects) {
        this.subjects = subjects;
    }
}
