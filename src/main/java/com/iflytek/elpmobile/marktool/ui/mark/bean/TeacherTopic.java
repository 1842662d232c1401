/*
 * Wraps a list of TeacherTopicItemInfo entries under bigQuestionList, null until set; the getter
 * returns that same list reference.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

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
