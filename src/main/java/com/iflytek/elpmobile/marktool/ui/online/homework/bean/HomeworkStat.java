/*
 * Groups a homework's students into three lists by progress: not started, in progress and
 * finished.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import com.iflytek.elpmobile.marktool.model.BaseBean;

import java.util.ArrayList;

public class HomeworkStat extends BaseBean {

	//未做
	private ArrayList<StudentStat> undoStudents;
	//在做
	private ArrayList<StudentStat> doingStudents;
	//已做
	private ArrayList<StudentStat> doneStudents;
	
	/**
	 * The lists have no initializer, so each getter returns null until its setter runs, and it
	 * returns the stored list itself, so caller changes show in the bean.
	 */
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
