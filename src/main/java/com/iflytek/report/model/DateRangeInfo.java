/*
 * Describes a picked date range: a display string, the smallest and largest chosen values in
 * milliseconds, and their difference.
 */
package com.iflytek.report.model;

import com.iflytek.app.framework.model.BaseBean;

public class DateRangeInfo extends BaseBean {

    private String time;
    //遍历选择的最小值
    private long millisecondsBefore;
    //遍历选择的最大值
    private long millisecondsAfter;
    //遍历选择出的时间差(毫秒)
    private long different;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getMillisecondsBefore() {
        return millisecondsBefore;
    }

    public void setMillisecondsBefore(long millisecondsBefore) {
        this.millisecondsBefore = millisecondsBefore;
    }

    public long getMillisecondsAfter() {
        return millisecondsAfter;
    }

    public void setMillisecondsAfter(long millisecondsAfter) {
        this.millisecondsAfter = millisecondsAfter;
    }

    public long getDifferent() {
        return different;
    }

    public void setDifferent(long different) {
        this.different = different;
    }
}
