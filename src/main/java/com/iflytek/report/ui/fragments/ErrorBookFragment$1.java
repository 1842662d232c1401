package com.iflytek.report.ui.fragments;

import com.iflytek.report.ui.widget.calenderView.TimeRange;
import com.iflytek.report.ui.widget.calenderView.TimerDialog;

import java.util.Calendar;

/**
 * Applies a date range picked in the dialog and reloads the list for it.
 */
class ErrorBookFragment$1 implements TimerDialog.OnSeletcedDateRange {
    final ErrorBookFragment this$0;

    ErrorBookFragment$1(ErrorBookFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDateRange(Calendar beginCalendar, Calendar endCalendar) {
        this.this$0.timeRange = new TimeRange(beginCalendar, endCalendar);
        // Store the range before the reload below so the new request uses it.
        this.this$0.updateDateRange(beginCalendar, endCalendar);
        this.this$0.refreshView.init();
    }
}
