/*
 * Pairs a topic number string with its StepNum step data; both start null and use plain accessors
 * with no checks.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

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
