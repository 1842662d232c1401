/*
 * Wraps the list of TeacherTopicItemInfo entries as bigQuestionList, null until set; the getter
 * and setter pass the same list through.
 */
package com.iflytek.mark.ui.mark.model;

import java.util.List;

public class TeacherTopic {
	private List<TeacherTopicItemInfo> bigQuestionList = null;

	public List<TeacherTopicItemInfo> getBigQuestionList() {
		return bigQuestionList;
	}

	public void setBigQuestionList(List<TeacherTopicItemInfo> bigQuestionList) {
		this.bigQuestionList = bigQuestionList;
	}

}
