/*
 * Holds a display title and a topic sort key, both Strings that start as null, unlike the
 * empty-string defaults of most other model classes here.
 */
package com.iflytek.mark.ui.mark.model;

public class StandardScores {

	private String dispTitle;
	private String topicSort;

	public String getDispTitle() {
		return dispTitle;
	}

	public void setDispTitle(String dispTitle) {
		this.dispTitle = dispTitle;
	}

	public String getTopicSort() {
		return topicSort;
	}

	public void setTopicSort(String topicSort) {
		this.topicSort = topicSort;
	}

}
