/*
 * Declares the date-picker operations that CustomDatePicker forwards to. These cover setting dates
 * and ranges, min and max bounds, first day of week, enabled state, listener registration, and
 * saving and restoring view state.
 */
package com.iflytek.supervision.ui.widget.calenderView;

import android.content.res.Configuration;
import android.os.Parcelable;
import android.widget.CalendarView;

import java.util.Calendar;

public interface DatePickerDelegate {

	/**
	 * Returns a state wrapping superState. CustomDatePicker casts this state to BaseSavedState
	 * when restoring, and passes it to restoreState.
	 */
	Parcelable saveState(Parcelable superState);

	void setDate(int year, int monthOfYear, int dayOfMonth);
	void setFirstDayOfWeek(int firstDayOfWeek);

	void setDateWithListener(
			int year, int month,
			int dayOfMonth, OnDateChangedListener onDateChangedListener);

	void setDateMillis(long dateMillis);

	void onConfigurationChanged(Configuration newConfig);

	void addOnDateChangedListener(OnDateChangedListener onDateChangedListener);

	void setDateRange(TimeRange dateRange);

	void setEnabled(boolean enabled);

	void setMinDate(long minDate);

	long getDateMillis();

	void restoreState(Parcelable state);

	void removeOnDateChangedListener(OnDateChangedListener onDateChangedListener);

	void setCalendarViewShown(boolean shown);

	int getYear();

	void setMaxDate(long maxDate);

	int getMonth();

	int getDayOfMonth();

	Calendar getMinDate();

	Calendar getMaxDate();

	int getFirstDayOfWeek();

	boolean isEnabled();

	CalendarView getCalendarView();

	boolean getCalendarViewShown();

	boolean getSpinnersShown();

	void setSpinnersShown(boolean shown);

	/**
	 * Receives the picker that reported the change and the selected range, rather than a single
	 * day.
	 */
	interface OnDateChangedListener {

		void onDateChanged(CustomDatePicker view, TimeRange timeRange);
	}
}
