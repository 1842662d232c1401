/*
 * Implements the date-picker delegate by placing a DayPickerView inside the given picker and
 * mirroring its date in a Calendar. The date setters write to both the calendar and the view. A
 * day chosen in the view flows back through DaySelectedListener, which moves the calendar to the
 * range's end and tells the listener from init, then every added listener through
 * dispatchDateChanged. The spinner and calendar-view options and configuration changes have no
 * effect here, and getCalendarView returns null.
 */
package com.iflytek.report.ui.widget.calenderView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * CustomDatePicker 的日历实现：内部放一个按月翻页的 DayPickerView
 */
class DatePickerCalendarDelegate implements DatePickerDelegate {
    final CustomDatePicker picker;
    /**
     * Holds the current date. getYear, getMonth, getDayOfMonth and getDateInMillis read it, and
     * each day selection sets it to the range's end.
     */
    final Calendar calendar = Calendar.getInstance();
    final DayPickerView dayPickerView;
    /**
     * The single listener passed to init, kept apart from the listeners list and called before
     * them.
     */
    OnDateChangedListener listener;

    /**
     * Copies of the view's limits, seeded in the constructor and updated by setMinDate and
     * setMaxDate. setRange changes only the view, not these copies.
     */
    private final Calendar minDate = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    /**
     * Only stored and returned; it is not passed to dayPickerView.
     */
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean enabled = true;

    DatePickerCalendarDelegate(CustomDatePicker picker, Context context, AttributeSet attrs) {
        this.picker = picker;
        dayPickerView = new DayPickerView(context);
        dayPickerView.setOnDaySelectedListener(new DaySelectedListener(this));
        picker.addView(dayPickerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        minDate.setTimeInMillis(dayPickerView.getMinDate());
        maxDate.setTimeInMillis(dayPickerView.getMaxDate());
    }

    /**
     * Static entry point through which the nested listener reaches the private onDateChanged.
     */
    static void dispatchDateChanged(DatePickerCalendarDelegate delegate, boolean fromUser, boolean callbackToClient) {
        delegate.onDateChanged(fromUser, callbackToClient);
    }

    private void onDateChanged(boolean fromUser, boolean callbackToClient) {
        if (callbackToClient) {
            for (OnDateChangedListener l : listeners) {
                // Each listener gets its own clones of the calendar as both start and end. A
                // multi-day selection therefore reaches these listeners as a one-day range on its
                // last day, and a listener that changes its copy leaves this delegate's date
                // untouched.
                l.onDateChanged(picker, new TimeRange((Calendar) calendar.clone(), (Calendar) calendar.clone()));
            }
        }
    }

    @Override
    public void setMaxDate(long maxDate) {
        // Updates both the local copy and the view; getMaxDate returns the local one.
        this.maxDate.setTimeInMillis(maxDate);
        dayPickerView.setMaxDate(maxDate);
    }

    @Override
    public void setMinDate(long minDate) {
        this.minDate.setTimeInMillis(minDate);
        dayPickerView.setMinDate(minDate);
    }

    @Override
    public long getDateInMillis() {
        return calendar.getTimeInMillis();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        dayPickerView.setEnabled(enabled);
    }

    @Override
    public void removeOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        listeners.remove(onDateChangedListener);
    }

    @Override
    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    @Override
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    @Override
    public int getDayOfMonth() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean getCalendarViewShown() {
        return false;
    }

    @Override
    public CalendarView getCalendarView() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
    }

    @Override
    public Parcelable onSaveInstanceState(Parcelable superState) {
        // Wraps the parent state without adding anything, so this delegate saves none of its own
        // date.
        return new View.BaseSavedState(superState);
    }

    @Override
    public void setSpinnersShown(boolean shown) {
    }

    @Override
    public boolean getSpinnersShown() {
        return false;
    }

    @Override
    public void setCalendarViewShown(boolean shown) {
    }

    @Override
    public void setRange(TimeRange range) {
        // Only the view receives the range; this method itself leaves calendar unchanged.
        dayPickerView.setRange(range);
    }

    @Override
    public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener listener) {
        // Stored before setDate, which does not call it directly.
        this.listener = listener;
        setDate(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void setDateInMillis(long dateInMillis) {
        calendar.setTimeInMillis(dateInMillis);
        dayPickerView.setDateInMillis(dateInMillis);
    }

    @Override
    public void setDate(int year, int month, int dayOfMonth) {
        // Sets the fields one by one on a lenient Calendar, so a day past the month's end rolls
        // over. For example, month 1 (February) with day 30 in a non-leap year becomes March 2.
        // The time of day keeps its current value.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dayPickerView.setDateInMillis(calendar.getTimeInMillis());
    }

    @Override
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    @Override
    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    @Override
    public Calendar getMinDate() {
        // Returns the live Calendar, so a caller that changes it alters the stored limit without
        // updating the view.
        return minDate;
    }

    @Override
    public Calendar getMaxDate() {
        return maxDate;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Day-selection callback for the delegate.
     */
    private static class DaySelectedListener implements DayPickerView.OnDaySelectedListener
    {
        final DatePickerCalendarDelegate delegate;

        DaySelectedListener(DatePickerCalendarDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDaySelected(final DayPickerView dayPickerView, final TimeRange range) {
            // The calendar follows the end of the selected range, so a multi-day range is stored as
            // its last day. The listener is optional.
            delegate.calendar.setTimeInMillis(range.getEndTime().getTimeInMillis());
            if (delegate.listener != null) {
                // Called before the added listeners, and it receives the full range rather than
                // the collapsed one-day copy.
                delegate.listener.onDateChanged(delegate.picker, range);
            }
            // Both flags are true, so every added listener is notified on each selection.
            DatePickerCalendarDelegate.dispatchDateChanged(delegate, true, true);
        }
    }
}
