/*
 * Summarises answers to one subjective topic: class size, how many submitted, the topic number and
 * per-answer details.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import com.iflytek.elpmobile.marktool.model.BaseBean;

import java.util.ArrayList;

public class SubjectivePage extends BaseBean {

	//总人数
	private int studentCount;
	//已提交人数
	private int submitCount;
	//题目编号
	private String topicNum;
	//每个答案信息（答案、人数）
	private ArrayList<HwDetail> hwDetails;
	
	/**
	 * studentCount and submitCount are set independently; nothing here keeps submitCount at or
	 * below studentCount.
	 */
	public int getStudentCount() {
		return studentCount;
	}
	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}
	/**
	 * Returns null until setHwDetails runs.
	 */
	public ArrayList<HwDetail> getHwDetails() {
		return hwDetails;
	}
	public void setHwDetails(ArrayList<HwDetail> hwDetails) {
		this.hwDetails = hwDetails;
	}
	public int getSubmitCount() {
		return submitCount;
	}
	public void setSubmitCount(int submitCount) {
		this.submitCount = submitCount;
	}
	public String getTopicNum() {
		return topicNum;
	}
	public void setTopicNum(String topicNum) {
		this.topicNum = topicNum;
	}
}
