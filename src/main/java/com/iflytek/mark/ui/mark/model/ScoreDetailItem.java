/*
 * Per-topic score summary row: display title, completion rate, average score, teacher's average
 * score, topic number and sub-topic count, each with a getter and setter and an empty or zero
 * default.
 */
package com.iflytek.mark.ui.mark.model;

public class ScoreDetailItem {

	private String dispTitle = "";
	/**
	 * comleteRate is a float with no range enforced here; whether it holds 0 to 1 or a percentage
	 * depends on the code that sets it.
	 */
	private float comleteRate = 0;
	private float avgScore = 0;
	private float avgScoreTeacher = 0;
	/**
	 * topicNumber and subTopicNum start at 0, so 0 also means not set.
	 */
	private int topicNumber = 0;
	private int subTopicNum = 0;
	
	public String getDispTitle() {
		return dispTitle;
	}
	public void setDispTitle(String dispTitle) {
		this.dispTitle = dispTitle;
	}
	public float getComleteRate() {
		return comleteRate;
	}
	public void setComleteRate(float comleteRate) {
		this.comleteRate = comleteRate;
	}
	public float getAvgScore() {
		return avgScore;
	}
	public void setAvgScore(float avgScore) {
		this.avgScore = avgScore;
	}
	public float getAvgScoreTeacher() {
		return avgScoreTeacher;
	}
	public void setAvgScoreTeacher(float avgScoreTeacher) {
		this.avgScoreTeacher = avgScoreTeacher;
	}
	public int getTopicNumber() {
		return topicNumber;
	}
	public void setTopicNumber(int topicNumber) {
		this.topicNumber = topicNumber;
	}
	public int getSubTopicNum() {
		return subTopicNum;
	}
	public void setSubTopicNum(int subTopicNum) {
		this.subTopicNum = subTopicNum;
	}
}
