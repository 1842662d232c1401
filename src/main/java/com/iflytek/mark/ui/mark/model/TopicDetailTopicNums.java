/*
 * Wraps one topic number string for TopicDetail's list, starting as empty.
 */
package com.iflytek.mark.ui.mark.model;

public class TopicDetailTopicNums {
	private String topicNums = "";

	public String getTopicNums() {
		return topicNums;
	}

	public void setTopicNums(String topicNums) {
		this.topicNums = topicNums;
	}

}
