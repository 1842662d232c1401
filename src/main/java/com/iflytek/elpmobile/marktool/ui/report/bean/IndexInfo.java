/*
 * A serializable holder for one index entry: a string index, a boxed result and score that may be
 * null, an int number and position, and a flag that starts true.
 */
package com.iflytek.elpmobile.marktool.ui.report.bean;

import java.io.Serializable;

public class IndexInfo implements Serializable {

	/**
	 * Changing this value makes data serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
	private String index;
	private Double result ;
	private int number;
	private Double score;
	private int postion;
	/**
	 * Unlike the other fields it starts true, so isDian() returns true until setDian(false) is
	 * called.
	 */
	private boolean isDian = true ;
	
	public boolean isDian() {
		return isDian;
	}

	public void setDian(boolean isDian) {
		this.isDian = isDian;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public Double getResult() {
		return result;
	}

	public void setResult(Double result) {
		this.result = result;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

}
