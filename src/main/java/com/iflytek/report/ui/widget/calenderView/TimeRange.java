/*
 * Pairs a start and an end Calendar exactly as given, without copying or ordering them, so later
 * changes to either Calendar show through the getters.
 */
package com.iflytek.report.ui.widget.calenderView;

import java.util.Calendar;

public class TimeRange {
    private Calendar startTime;
    private Calendar endTime;

    public TimeRange(Calendar startTime, Calendar endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }
}
