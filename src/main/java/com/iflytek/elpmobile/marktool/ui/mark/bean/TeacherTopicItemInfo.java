/*
 * Holds a teacher's marking counts for one topic: how many the teacher marked and has to do, and
 * how many the topic has marked. It also keeps the topic number and sort strings, a batch size and
 * an arbitration flag, all with plain accessors and no checks.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class TeacherTopicItemInfo {
	private boolean isArbitration = false;
	private int teacherMarked = 0;
	private int teacherTodo = 0;
	private int topicMarked = 0;
	private String topicNumStr= "";
	private String topicSorts = "";
	private int batchSize = 0; 
	
	/**
	 * The accessors are isArbitration and setArbitration, so java.beans introspection sees a
	 * property named arbitration.
	 */
	public boolean isArbitration() {
		return isArbitration;
	}
	public void setArbitration(boolean isArbitration) {
		this.isArbitration = isArbitration;
	}
	public int getTeacherMarked() {
		return teacherMarked;
	}
	public void setTeacherMarked(int teacherMarked) {
		this.teacherMarked = teacherMarked;
	}
	public int getTeacherTodo() {
		return teacherTodo;
	}
	public void setTeacherTodo(int teacherTodo) {
		this.teacherTodo = teacherTodo;
	}
	public int getTopicMarked() {
		return topicMarked;
	}
	public void setTopicMarked(int topicMarked) {
		this.topicMarked = topicMarked;
	}
	public String getTopicNumStr() {
		return topicNumStr;
	}
	public void setTopicNumStr(String topicNumStr) {
		this.topicNumStr = topicNumStr;
	}
	public String getTopicSorts() {
		return topicSorts;
	}
	public void setTopicSorts(String topicSorts) {		
		this.topicSorts = topicSorts;
	}
	public int getBatchSize() {
		return batchSize;
	}
	public void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}
}
