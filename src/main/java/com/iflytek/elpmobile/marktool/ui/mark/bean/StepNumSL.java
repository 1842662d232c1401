/*
 * One entry of StepNum's SL list, holding a text value DT, a float SS and an int TS behind plain
 * accessors.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class StepNumSL {
	
	private String DT = null;
	private float SS = 0;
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
