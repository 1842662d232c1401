/*
 * Holds the full set of homework-list filter choices: a code, one phase and subject, and lists of
 * classes (班级) and homework types (作业类型). It has no logic beyond accessors and toString, and its
 * fields can be set together through the five-argument constructor or one by one through the
 * setters.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

import java.util.ArrayList;

/**
 *@Description 作业列表筛选事件操作类
 */
public class HomeworkListFiltersEvent {
    private int code;
    private DaoPhase phase;  //学段
    private DaoSubject subject;  //学科
    private ArrayList<DaoClass> classes;  //班级
    private ArrayList<DaoHomeworkType> homeworkTypes;  //作业类型

    /**
     * Leaves code at 0 and every reference field null, including both lists.
     */
    public HomeworkListFiltersEvent() {
    }

    /**
     * Keeps the caller's list objects rather than copies, so later changes to those lists show
     * through this event.
     */
    public HomeworkListFiltersEvent(int code, DaoPhase phase, DaoSubject subject, ArrayList<DaoClass> classes, ArrayList<DaoHomeworkType> homeworkTypes) {
        this.code = code;
        this.phase = phase;
        this.subject = subject;
        this.classes = classes;
        this.homeworkTypes = homeworkTypes;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DaoPhase getPhase() {
        return phase;
    }

    public void setPhase(DaoPhase phase) {
        this.phase = phase;
    }

    public DaoSubject getSubject() {
        return subject;
    }

    public void setSubject(DaoSubject subject) {
        this.subject = subject;
    }

    public ArrayList<DaoClass> getClasses() {
        return classes;
    }

    public void setClasses(ArrayList<DaoClass> classes) {
        this.classes = classes;
    }

    public ArrayList<DaoHomeworkType> getHomeworkTypes() {
        return homeworkTypes;
    }

    public void setHomeworkTypes(ArrayList<DaoHomeworkType> homeworkTypes) {
        this.homeworkTypes = homeworkTypes;
    }

    @Override
    public String toString() {
        // Lists print through ArrayList's own toString, one element string per entry, and a null
        // field prints as null.
        return "HomeworkListFiltersEvent{" +
                "code=" + code +
                ", daoPhase=" + phase +
                ", daoSubject=" + subject +
                ", daoClassList=" + classes +
                ", daoHomeworkTypeList=" + homeworkTypes +
                '}';
    }
}
