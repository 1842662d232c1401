/*
 * Holds a begin and an end as longs, both 0 until set; no check ties them together, so their
 * ordering is left to callers.
 */
package com.iflytek.report.model.entity;

/**
 * 错题本的默认时间范围（毫秒）
 */
public class ErrorBookDateEntity {
    private long beginDate;
    private long endDate;

    public long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
