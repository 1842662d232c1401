/*
 * Score entry for one question item: display number, sub-question number, awarded and standard
 * score, and flags for whether a score was given and whether steps exist. Only number starts as
 * null; the others start empty, 0 or false.
 */
package com.iflytek.mark.ui.mark.model;

public class MarkSocreItemInfo {

	// 题目编号
	private String showNumber = "";
	// 小题号
	private String number = null;
	// 得分
	private float socre = 0;
	// 标准分
	private float standSocre = 0;
	// 是否得分
	private boolean hasSocre = false;
	// 是否有步骤
	private boolean hasSteps = false;

	public String getShowNumber() {
		return showNumber;
	}

	public void setShowNumber(String showNumber) {
		this.showNumber = showNumber;
	}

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
