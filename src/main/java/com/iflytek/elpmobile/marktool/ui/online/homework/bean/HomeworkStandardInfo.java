/*
 * Holds scoring and word-count limits for a homework: total score, maximum and minimum word
 * counts, and average, highest and lowest scores.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import com.google.gson.Gson;
import com.iflytek.elpmobile.marktool.model.BaseBean;

public class HomeworkStandardInfo extends BaseBean {
	//总分
	private int totalScore;
	//最多字数
	private int maxWordCount;
	//最少字数
	private int minWordCount;
	//平均分
	private double averageScore;
	//最高分
	private double maxScore;
	//最低分
	private double minScore;
	
	/**
	 * Builds a new Gson on each call and serializes this object's fields to JSON; unset numbers
	 * appear as 0.
	 */
	public String toJsonString() {
		return new Gson().toJson(this);
	}
	
	/**
	 * Total score and word counts are ints while the average, max and min scores are doubles, so
	 * fractional scores are kept.
	 */
	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setMaxWordCount(int maxWordCount) {
		this.maxWordCount = maxWordCount;
	}

	public int getMaxWordCount() {
		return maxWordCount;
	}

	public void setMinWordCount(int minWordCount) {
		this.minWordCount = minWordCount;
	}

	public int getMinWordCount() {
		return minWordCount;
	}

	public void setAverageScore(double averageScore) {
		this.averageScore = averageScore;
	}

	public double getAverageScore() {
		return averageScore;
	}

	public void setMaxScore(double maxScore) {
		this.maxScore = maxScore;
	}

	public double getMaxScore() {
		return maxScore;
	}

	public void setMinScore(double minScore) {
		this.minScore = minScore;
	}

	public double getMinScore() {
		return minScore;
	}
}
