/*
 * Pairs a topic number string with its StepNum step data; both start as null and change only
 * through their setters.
 */
package com.iflytek.mark.ui.mark.model;

public class MarkStep {

	private String topicNumStr = null;

	private StepNum stepNum = null;

	public String getTopicNumStr() {
		return topicNumStr;
	}

	public void setTopicNumStr(String topicNumStr) {
		this.topicNumStr = topicNumStr;
	}

	public StepNum getStepNum() {
		return stepNum;
	}

	public void setStepNum(StepNum stepNum) {
		this.stepNum = stepNum;
	}

}
