/*
 * Phase filter option with code and name, added to BaseFilterModel, holding the subjects of that
 * phase. It defines no equals or hashCode, so two DaoPhase objects compare by identity.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 学段，含该学段下的学科
 */
public class DaoPhase extends BaseFilterModel implements Serializable {
    /**
     * 学段代码
     */
    private String code;
    /**
     * 学段名称
     */
    private String name;
    /**
     * Null until setSubjects is called; neither constructor creates the list.
     */
    private ArrayList<DaoSubject> subjects;

    public DaoPhase() {
    }

    public DaoPhase(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up here.
     */
    public ArrayList<DaoSubject> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<DaoSubject> subjects) {
        this.subjects = subjects;
    }
}
