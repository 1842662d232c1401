/*
 * Wraps an optional listener. On selection it takes the page's month from the adapter, stores it
 * in CalendarView.currentDate, sets it on the page's view and calls that view's changeDate, then
 * forwards the event. Scroll events are forwarded unchanged.
 */
package com.iflytek.zkk.widget.calendar;

import android.support.v4.view.ViewPager;

/**
 * Tells the calendar which month came on screen (CalendarView.currentDate and the callback's
 * changeDate), then passes the event on.
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {
    private final CalendarPagerAdapter<?> adapter;
    private final ViewPager.OnPageChangeListener listener;

    public CalendarViewPagerLisenter(CalendarPagerAdapter<?> adapter, ViewPager.OnPageChangeListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        // Counted from the adapter's base page; if the adapter has not yet instantiated a page,
        // this is the current month.
        CustomDate month = adapter.getMonth(position);
        CalendarView.currentDate = month;
        Object view = adapter.getItem(position);
        if (view instanceof CalendarView) {
            CalendarView calendarView = (CalendarView) view;
            // Sets the month again in case the reused view was last drawn for another page.
            calendarView.setDate(month);
            if (calendarView.getCallBack() != null) {
                calendarView.getCallBack().changeDate(month);
            }
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
