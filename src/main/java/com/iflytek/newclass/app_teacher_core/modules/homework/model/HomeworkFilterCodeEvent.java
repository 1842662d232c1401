/*
 * Holds one filter code together with the school phase (学段) and subject (学科) it applies to, as a
 * mutable value object with no logic beyond accessors and toString. It can be built empty and
 * filled through the setters, or filled in one step by the three-argument constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

/**
 *@Description 作业列表筛选code事件操作类
 */
public class HomeworkFilterCodeEvent {
    private int code;
    private DaoPhase phase;  //学段
    private DaoSubject subject;  //学科

    /**
     * Leaves code at 0 and phase and subject null until the setters run.
     */
    public HomeworkFilterCodeEvent() {
    }

    public HomeworkFilterCodeEvent(int code, DaoPhase phase, DaoSubject subject) {
        this.code = code;
        this.phase = phase;
        this.subject = subject;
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

    @Override
    public String toString() {
        return "HomeworkListFiltersEvent{" +
                "code=" + code +
                ", daoPhase=" + phase +
                ", daoSubject=" + subject +
                '}';
    }
}
