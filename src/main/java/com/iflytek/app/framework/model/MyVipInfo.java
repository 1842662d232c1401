/*
 * Serializable holder for a VIP begin time, end time and level, all starting at zero, with plain
 * accessors and no checks.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;

public class MyVipInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable while it stays 1L.
     */
    private static final long serialVersionUID = 1L;

    private long vipBeginTime = 0L;
    private long vipEndTime = 0L;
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
