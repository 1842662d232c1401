/*
 * Sorts a homework's students into three lists by progress: not done, done but not yet marked, and
 * marked. Each list stays null until its setter runs. Setters keep the caller's list reference, so
 * later edits to that list show through the getters.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

import java.util.ArrayList;

public class HomeworkStat extends BaseBean {
    /**未做学生*/
    private ArrayList<StudentStat> undoStudents;
    /**已做却未批学生*/
    private ArrayList<StudentStat> doingStudents;
    /**批阅完成学生*/
    private ArrayList<StudentStat> doneStudents;

    public ArrayList<StudentStat> getUndoStudents() {
        return undoStudents;
    }

    public void setUndoStudents(ArrayList<StudentStat> undoStudents) {
        this.undoStudents = undoStudents;
    }

    public ArrayList<StudentStat> getDoingStudents() {
        return doingStudents;
    }

    public void setDoingStudents(ArrayList<StudentStat> doingStudents) {
        this.doingStudents = doingStudents;
    }

    public ArrayList<StudentStat> getDoneStudents() {
        return doneStudents;
    }

    public void setDoneStudents(ArrayList<StudentStat> doneStudents) {
        this.doneStudents = doneStudents;
    }
}
