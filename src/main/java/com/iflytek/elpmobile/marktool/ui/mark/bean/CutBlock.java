/*
 * Carries one cut region of a marked paper through plain accessors with no checks: position and
 * coordinate text, a sub-topic score and index, and the paper's id.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class CutBlock {

	private String position = "";
	private float subTopicScore = 0;
	/**
	 * The index is held as a float like the score, so an int passed to the setter is widened, and
	 * 2 reads back as 2.0f.
	 */
	private float subTopicIndex = 0;
	private String markingPaperId = "";
	private String coordinate = "";
	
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
}
