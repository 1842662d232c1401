/*
 * Serializable bean for one index entry: an index label, result and score as boxed Doubles, a
 * number, a postion, and the isDian flag, which is the only field that does not start at its Java
 * default.
 */
package com.iflytek.report.model;

import java.io.Serializable;

public class IndexInfo implements Serializable {

	public IndexInfo() {
		super();
	}
	
	/**
	 * Fixed at 2L. Changing it makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;
	private String index;
	/**
	 * Boxed, so result is null when unset, and unboxing it into a double would throw
	 * NullPointerException.
	 */
	private Double result;
	
	private int number;
	
	private Double score;
	
	private int postion;
	/**
	 * Starts as true, so a fresh instance reports isDian() as true until setDian(false) is called.
	 */
	private boolean isDian = true;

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
