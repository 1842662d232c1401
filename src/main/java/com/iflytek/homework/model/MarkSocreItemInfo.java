/*
 * Holds one question's entry in earlier marking feedback: its shown number, its number, the score
 * it got against the full score, and flags for whether a score and a comment exist. Unlike its
 * neighbours it extends no base type and is not Serializable.
 */
package com.iflytek.homework.model;

/**
 * @Title: MarkSocreItemInfo.java
 * @描述: 历史批阅意见数据的封装
 */

public class MarkSocreItemInfo {
	/**
	 * 题目的序号
	 */
	private String showNumber = "";
	/**
	 * 题目序号
	 */
	private String number = null;
	/**
	 * 得分
	 */
	private float socre = 0;
	/**
	 *总分
	 */
	private float standSocre = 0;
	/**
	 * 是否有得分
	 */
	private boolean hasSocre = false;
	/**
	 * 是否有评语
	 */
	private boolean hasSteps = false;

	public String getShowNumber() {
		return showNumber;
	}

	public void setShowNumber(String showNumber) {
		this.showNumber = showNumber;
	}

	/**
	 * This starts as null, while showNumber starts as an empty string, so code reading it must
	 * handle null until setNumber runs.
	 */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public float getSocre() {
		return socre;
	}

	public void setSocre(float socre) {
		this.socre = socre;
	}

	public float getStandSocre() {
		return standSocre;
	}

	public void setStandSocre(float standSocre) {
		this.standSocre = standSocre;
	}

	public boolean isHasSocre() {
		return hasSocre;
	}

	public void setHasSocre(boolean hasSocre) {
		this.hasSocre = hasSocre;
	}

	public boolean isHasSteps() {
		return hasSteps;
	}

	public void setHasSteps(boolean hasSteps) {
		this.hasSteps = hasSteps;
	}
}
