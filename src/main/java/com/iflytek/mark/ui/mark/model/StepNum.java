/*
 * Step scoring data for one topic: a text field, the highest step index, the list of StepNumSL
 * steps, the step count, the overall score, its group score and an isSet marker. Accessors map one
 * to one onto the fields with no checks.
 */
package com.iflytek.mark.ui.mark.model;

import java.util.List;

public class StepNum {
	// 得分语音
	private String DT = null;
	// 步骤最大索引
	private int SI = 0;
	// 步骤
	private List<StepNumSL> SL = null;
	// 步骤数量
	private int SN = 0;
	// 整体批阅得分
	private int SS = 0;
	// 整体批阅步骤组分数
	private int TS = 0;

	/**
	 * isSet is an int starting at 0, not a boolean; this class fixes no meaning for other values.
	 */
	private int isSet = 0;

	public String getDT() {
		return DT;
	}

	public void setDT(String dT) {
		DT = dT;
	}

	public int getSI() {
		return SI;
	}

	public void setSI(int sI) {
		SI = sI;
	}

	public List<StepNumSL> getSL() {
		return SL;
	}

	public void setSL(List<StepNumSL> sL) {
		SL = sL;
	}

	public int getSN() {
		return SN;
	}

	public void setSN(int sN) {
		SN = sN;
	}

	public int getSS() {
		return SS;
	}

	public void setSS(int sS) {
		SS = sS;
	}

	public int getTS() {
		return TS;
	}

	public void setTS(int tS) {
		TS = tS;
	}

	public int getIsSet() {
		return isSet;
	}

	public void setIsSet(int isSet) {
		this.isSet = isSet;
	}
}
