/*
 * Adds to the base question details one more TopicInfo, nextTopicInfo, which stays null until
 * setNextTopicInfo is called.
 */
package com.iflytek.mark.ui.mark.model;

public class QuestionDetailInfo extends BaseQuestionDetailInfo {
	private TopicInfo nextTopicInfo = null;

	public TopicInfo getNextTopicInfo() {
		return nextTopicInfo;
	}

	public void setNextTopicInfo(TopicInfo nextTopicInfo) {
		this.nextTopicInfo = nextTopicInfo;
	}
}
