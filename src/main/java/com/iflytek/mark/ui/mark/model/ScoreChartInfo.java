/*
 * Data for one score chart: a list of score field labels, a teacher's score series, an average
 * score series and a name for each series, all null until set.
 */
package com.iflytek.mark.ui.mark.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Marked Serializable; its ArrayList, Float and String fields are serializable as well, so a
 * filled instance can be written out whole.
 */
public class ScoreChartInfo implements Serializable {
	private ArrayList<String> scoreFields;
	/**
	 * Nothing here keeps scoreFields, teacherScore and avgTeacherScore the same length; pairing
	 * entry i of each list is left to the code that fills them.
	 */
	private ArrayList<Float> teacherScore;
	private ArrayList<Float> avgTeacherScore;
	private String teacherName;

	private String avgTeacherName;

	public ArrayList<String> getScoreFields() {
		return scoreFields;
	}

	public void setScoreFields(ArrayList<String> scoreFields) {
		this.scoreFields = scoreFields;
	}

	public ArrayList<Float> getTeacherScore() {
		return teacherScore;
	}

	public void setTeacherScore(ArrayList<Float> teacherScore) {
		this.teacherScore = teacherScore;
	}

	public ArrayList<Float> getAvgTeacherScore() {
		return avgTeacherScore;
	}

	public void setAvgTeacherScore(ArrayList<Float> avgTeacherScore) {
		this.avgTeacherScore = avgTeacherScore;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getAvgTeacherName() {
		return avgTeacherName;
	}

	public void setAvgTeacherName(String avgTeacherName) {
		this.avgTeacherName = avgTeacherName;
	}

}
