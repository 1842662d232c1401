/*
 * List entry holding a topic's detail, item, marking scores and topic number string; detail, item
 * and scores start null, the string empty.
 */
package com.iflytek.mark.ui.mark.model;

public class TopicInfoListItem {
	private TopicDetail detail = null;
	private TopicItemInfo item = null;
	private String topicNumStr = "";
	private TopicMarkingScoresInfo markingScores = null;

	public String getTopicNumStr() {
		return topicNumStr;
	}

	/**
	 * The setter is named SetTopicNumStr, with a capital S; calls must use that exact name to
	 * change topicNumStr.
	 */
	public void SetTopicNumStr(String topicNumStr) {
		this.topicNumStr = topicNumStr;
	}

	public TopicDetail getDetail() {
		return detail;
	}

	public void setDetail(TopicDetail detail) {
		this.detail = detail;
	}

	public TopicItemInfo getItem() {
		return item;
	}

	public void setItem(TopicItemInfo item) {
		this.item = item;
	}

	public TopicMarkingScoresInfo getMarkingScores() {
		return markingScores;
	}

	public void setMarkingScores(TopicMarkingScoresInfo markingScores) {
		this.markingScores = markingScores;
	}
}
