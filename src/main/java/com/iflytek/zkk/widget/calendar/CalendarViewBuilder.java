package com.iflytek.zkk.widget.calendar;

import android.content.Context;

/**
 * Builds the month views a calendar pager cycles through.
 */
public class CalendarViewBuilder {

    public CalendarView[] buildCalendarViews(Context context, int count, CalendarView.CallBack callBack) {
        CalendarView[] views = new CalendarView[count];
        for (int i = 0; i < count; i++) {
            views[i] = new CalendarView(context, callBack);
        }
        return views;
    }
}
