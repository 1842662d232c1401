/*
 * Holds one question's number and ID together with a nested list of answer-detail items. It only
 * stores what callers set, so each field stays null until its setter runs.
 */
package com.iflytek.report.model;

import java.util.List;

public class AnswerDetailsData {
    // 题号
    private String topicNumber;
    // 题目ID
    private String  topicId;
	/**
	 * This field is package-private and has no initial list, so getData returns null until setData
	 * is called.
	 */
	List<List<AnswerDetailsDataItem>>data;

	public String getTopicNumber() {
		return topicNumber;
	}

	public void setTopicNumber(String mTopNumber) {
		this.topicNumber = mTopNumber;
	}

	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String mTopicId) {
		this.topicId = mTopicId;
	}
	public List<List<AnswerDetailsDataItem>> getData() {
		return data;
	}
	public void setData(List<List<AnswerDetailsDataItem>> data){
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints only the number and ID and leaves out the nested data list.
		return "AnswerDetailsData>>mTopicNumber:" + topicNumber +";"+
				"mTopicId:"+ topicId + ";";
	}
}
