/*
 * One step inside StepNum: text content, the score given as a float and the step's full marks as
 * an int, so a step with TS 2 can hold SS 1.5.
 */
package com.iflytek.mark.ui.mark.model;

public class StepNumSL {
	// 语音内容
	private String DT = null;
	// 得分值
	private float SS = 0;
	// 该步骤的满分

	private int TS = 0;

	public String getDT() {
		return DT;
	}

	public void setDT(String dT) {
		DT = dT;
	}

	public float getSS() {
		return SS;
	}

	public void setSS(float sS) {
		SS = sS;
	}

	public int getTS() {
		return TS;
	}

	public void setTS(int tS) {
		TS = tS;
	}

}
