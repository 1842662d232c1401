/*
 * A Serializable holder for a VIP membership's begin time, end time and level. All three fields
 * default to 0 until a setter assigns them.
 */
package com.iflytek.elpmobile.marktool.pointstore.model;

import java.io.Serializable;

public class MyVipInfo implements Serializable {
	/**
	 * The serialVersionUID is fixed at 1, so serialized instances stay readable as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * VIP开通时间
	 */
	private long vipBeginTime = 0;
	/**
	 * VIP到期时间
	 */
	private long vipEndTime = 0;
	/**
	 * VIP等级
	 */
	private int vipLevel = 0;

	public long getVipBeginTime() {
		return vipBeginTime;
	}

	public void setVipBeginTime(long vipBeginTime) {
		this.vipBeginTime = vipBeginTime;
	}

	public long getVipEndTime() {
		return vipEndTime;
	}

	public void setVipEndTime(long vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}
	
}
