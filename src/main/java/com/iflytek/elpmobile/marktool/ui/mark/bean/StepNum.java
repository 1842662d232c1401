/*
 * Stores step data for a topic as one string, five ints and a list of StepNumSL entries, all
 * behind plain accessors with no checks.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

import java.util.List;

public class StepNum {
	
	private String DT = null;
	private int SI = 0;
	private List<StepNumSL> SL = null;
	private int SN = 0;
	/**
	 * SS here is an int, while StepNumSL keeps its SS as a float, so only the list entries can
	 * hold fractional values.
	 */
	private int SS = 0;
	private int TS = 0;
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
