/*
 * Declares the operations CustomDatePicker forwards to its date-picking implementation. These
 * cover reading and setting the date as year/month/day or as milliseconds, the min and max bounds,
 * a selected TimeRange, the first day of the week, the enabled state, change listeners, and hooks
 * for saved state and configuration changes.
 */
package com.iflytek.report.ui.widget.calenderView;

import android.content.res.Configuration;
import android.os.Parcelable;
import android.widget.CalendarView;

import java.util.Calendar;

public interface DatePickerDelegate {

	void setMaxDate(long maxDate);

	void setMinDate(long minDate);

	long getDateInMillis();

	boolean isEnabled();

	void setEnabled(boolean enabled);

	void removeOnDateChangedListener(
			OnDateChangedListener onDateChangedListener);

	void addOnDateChangedListener(OnDateChangedListener listener);

	int getYear();

	int getMonth();

	int getDayOfMonth();

	boolean getCalendarViewShown();

	CalendarView getCalendarView();

	void onRestoreInstanceState(Parcelable savedState);

	Parcelable onSaveInstanceState(Parcelable superState);

	void setSpinnersShown(boolean shown);

	boolean getSpinnersShown();

	void setCalendarViewShown(boolean shown);

	void setRange(TimeRange range);

	void init(int year, int monthOfYear, int dayOfMonth,
			  OnDateChangedListener listener);

	void setDateInMillis(long dateInMillis);

	void setDate(int year, int month, int dayOfMonth);

	void setFirstDayOfWeek(int firstDayOfWeek);

	int getFirstDayOfWeek();

	Calendar getMinDate();

	Calendar getMaxDate();

	void onConfigurationChanged(Configuration newConfig);

	/**
	 * Callback that reports a change as the picker plus the TimeRange now selected, rather than as
	 * a single date.
	 */
	public static abstract interface OnDateChangedListener {
		public abstract void onDateChanged(CustomDatePicker picker, TimeRange range);
	}

}
