/*
 * Adds the start and end of a school year to the generic filter item, both stored as unparsed
 * strings; id, type and phase code are inherited.
 */
package com.iflytek.report.ui.widget.popupselector.delegate.entity;

/**
 * 学年筛选项，带学年起止时间
 */
public class SYSelecteExpandItemEntity extends SelectExpandItenEntity {
    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
