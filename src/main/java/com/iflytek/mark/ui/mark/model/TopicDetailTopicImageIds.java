/*
 * Wraps a single topic image id string for TopicDetail's list; it starts as an empty string.
 */
package com.iflytek.mark.ui.mark.model;

public class TopicDetailTopicImageIds {
	private String topicImageIds = "";

	public String getTopicImageIds() {
		return topicImageIds;
	}

	public void setTopicImageIds(String topicImageIds) {
		this.topicImageIds = topicImageIds;
	}
}
