/*
 * Holds one score entry: a display number and an identifying number, the given and full scores,
 * and flags for whether a score is set and whether steps exist.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class MarkSocreItemInfo {
	
	private String showNumber = "";
	/**
	 * number starts null while showNumber starts empty, so only number needs a null check before
	 * string use.
	 */
	private String number = null;
	private float socre = 0;
	private float standSocre = 0;
	private boolean hasSocre = false;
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
