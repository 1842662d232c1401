/*
 * Extends the base question details with one extra TopicInfo for the next topic, null until set.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class QuestionDetailInfo extends BaseQuestionDetailInfo{

	private TopicInfo nextTopicInfo = null;

	public TopicInfo getNextTopicInfo() {
		return nextTopicInfo;
	}

	public void setNextTopicInfo(TopicInfo nextTopicInfo) {
		this.nextTopicInfo = nextTopicInfo;
	}

}
