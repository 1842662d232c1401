/*
 * Wraps a list of score items; the list stays null until setMarkingScoresList is called, and the
 * getter returns the stored list itself.
 */
package com.iflytek.mark.ui.mark.model;

import java.util.List;

public class TopicMarkingScoresInfo {

	/**
	 * 评分
	 */
	private List<TopicMarkingScoresItemInfo> markingScoresList = null;

	public List<TopicMarkingScoresItemInfo> getMarkingScoresList() {
		return markingScoresList;
	}

	public void setMarkingScoresList(List<TopicMarkingScoresItemInfo> markingScoresList) {
		this.markingScoresList = markingScoresList;
	}
}
