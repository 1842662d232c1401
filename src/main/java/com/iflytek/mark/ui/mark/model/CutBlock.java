/*
 * Plain value holder for one cut block: position and coordinate strings, a sub-topic score and
 * index, a marking paper id and two score-related strings, each with a getter and setter and no
 * validation. Strings default to empty and the numbers to 0, so an unset block returns no nulls.
 */
package com.iflytek.mark.ui.mark.model;

public class CutBlock {

	private String position = "";
	private float subTopicScore = 0;
	/**
	 * subTopicIndex is a float here, while PaperTopicsItem keeps its sub-topic index as an int, so
	 * comparing the two needs a conversion.
	 */
	private float subTopicIndex = 0;
	private String markingPaperId = "";
	private String coordinate = "";
	/**
	 * specialScoreSpan and scoreDiffer are kept as raw strings; turning them into numbers is left
	 * to whoever reads them.
	 */
	private String specialScoreSpan = "";
	private String scoreDiffer = "";

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public float getSubTopicScore() {
		return subTopicScore;
	}

	public void setSubTopicScore(float subTopicScore) {
		this.subTopicScore = subTopicScore;
	}

	public float getSubTopicIndex() {
		return subTopicIndex;
	}

	public void setSubTopicIndex(float subTopicIndex) {
		this.subTopicIndex = subTopicIndex;
	}

	public String getMarkingPaperId() {
		return markingPaperId;
	}

	public void setMarkingPaperId(String markingPaperId) {
		this.markingPaperId = markingPaperId;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getSpecialScoreSpan() {
		return specialScoreSpan;
	}

	public void setSpecialScoreSpan(String specialScoreSpan) {
		this.specialScoreSpan = specialScoreSpan;
	}

	public String getScoreDiffer() {
		return scoreDiffer;
	}

	public void setScoreDiffer(String scoreDiffer) {
		this.scoreDiffer = scoreDiffer;
	}

}
