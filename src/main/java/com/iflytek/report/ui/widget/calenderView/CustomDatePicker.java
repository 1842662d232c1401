package com.iflytek.report.ui.widget.calenderView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

/**
 * FrameLayout that forwards every date call to a DatePickerDelegate. The delegate is always the
 * calendar one.
 */
public class CustomDatePicker extends FrameLayout {
	private static final String TAG = CustomDatePicker.class
			.getSimpleName();

	@Retention(RetentionPolicy.SOURCE)
	public @interface DatePickerMode {
	}

	public static final int MODE_SPINNER = 1;

	public static final int MODE_CALENDAR = 2;

	private DatePickerDelegate mDelegate;
	private int mode = MODE_CALENDAR;

	public CustomDatePicker(Context context) {
		this(context, null);
	}

	public CustomDatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDatePicker(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The delegate must exist before setFirstDayOfWeek, which forwards to it. The week starts
		// on Sunday by default.
		mDelegate = createDelegate(context, attrs);
		setFirstDayOfWeek(Calendar.SUNDAY);
	}

	private DatePickerDelegate createDelegate(Context context,
			AttributeSet attrs) {
		return new DatePickerCalendarDelegate(this, context, attrs);
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Initializes the date and the listener that is notified of changes.
	 * 
	 * @param year
	 *            The initial year.
	 * @param monthOfYear
	 *            The initial month.
	 * @param dayOfMonth
	 *            The initial day of the month.
	 * @param onDateChangedListener
	 *            The listener notified when the date changes.
	 */
	public void setDate(int year, int monthOfYear, int dayOfMonth,
			DatePickerDelegate.OnDateChangedListener onDateChangedListener) {
		mDelegate.init(year, monthOfYear, dayOfMonth, onDateChangedListener);
	}

	public void addOnDateChangedListener(
			DatePickerDelegate.OnDateChangedListener onDateChangedListener) {
		mDelegate.addOnDateChangedListener(onDateChangedListener);
	}

	/**
	 * Sets the current date.
	 * 
	 * @param year
	 *            The current year.
	 * @param month
	 *            The current month.
	 * @param dayOfMonth
	 *            The current day of the month.
	 */
	public void setDate(int year, int month, int dayOfMonth) {
		mDelegate.setDate(year, month, dayOfMonth);
	}

	/**
	 * Gets the selected year.
	 * 
	 * @return The selected year.
	 */
	public int getYear() {
		return mDelegate.getYear();
	}

	/**
	 * Gets the selected month.
	 * 
	 * @return The selected month.
	 */
	public int getMonth() {
		return mDelegate.getMonth();
	}

	/**
	 * Gets the selected day of the month.
	 * 
	 * @return The selected day of the month.
	 * 
	 */
	public int getDayOfMonth() {
		return mDelegate.getDayOfMonth();
	}

	/**
	 * Gets the minimal date supported by this {@link CustomDatePicker} in
	 * milliseconds.
	 * 
	 * @return The minimal supported date.
	 */
	public long getMinDate() {
		return mDelegate.getMinDate().getTimeInMillis();
	}

	/**
	 * Sets the minimal date supported by this {@link CustomDatePicker} in
	 * milliseconds.
	 * 
	 * @param minDate
	 *            The minimal supported date.
	 */
	public void setMinDate(long minDate) {
		mDelegate.setMinDate(minDate);
	}

	/**
	 * Gets the maximal date supported by this {@link CustomDatePicker} in
	 * milliseconds.
	 * 
	 * @return The maximal supported date.
	 */
	public long getMaxDate() {
		return mDelegate.getMaxDate().getTimeInMillis();
	}

	/**
	 * Sets the maximal date supported by this {@link CustomDatePicker} in
	 * milliseconds.
	 * 
	 * @param maxDate
	 *            The maximal supported date.
	 */
	public void setMaxDate(long maxDate) {
		mDelegate.setMaxDate(maxDate);
	}

	public void setRange(TimeRange range) {
		mDelegate.setRange(range);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The view and delegate are only changed when the state really differs. isEnabled reads
		// the delegate, so the two stay in step.
		if (mDelegate.isEnabled() != enabled) {
			super.setEnabled(enabled);
			mDelegate.setEnabled(enabled);
		}
	}

	@Override
	public boolean isEnabled() {
		return mDelegate.isEnabled();
	}

	@Override
	public CharSequence getAccessibilityClassName() {
		// Accessibility services see this as a platform DatePicker.
		return DatePicker.class.getName();
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDelegate.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets the first day of the week.
	 * 
	 * @param firstDayOfWeek
	 *            The first day of the week to set, from
	 *            {@link Calendar#SUNDAY} to {@link Calendar#SATURDAY}.
	 */
	public void setFirstDayOfWeek(int firstDayOfWeek) {
		// Calendar.SUNDAY is 1 and SATURDAY is 7. A value such as 0 or 8 throws before reaching
		// the delegate.
		if (firstDayOfWeek < Calendar.SUNDAY
				|| firstDayOfWeek > Calendar.SATURDAY) {
			throw new IllegalArgumentException(
					"firstDayOfWeek must be between 1 and 7");
		}
		mDelegate.setFirstDayOfWeek(firstDayOfWeek);
	}

	/**
	 * Gets the first day of the week.
	 * 
	 * @return The first day of the week.
	 */
	public int getFirstDayOfWeek() {
		return mDelegate.getFirstDayOfWeek();
	}

	/**
	 * Returns whether the {@link CalendarView} is shown.
	 * 
	 * @return True if the calendar view is shown.
	 * @see #getCalendarView()
	 * @see #setCalendarViewShown(boolean)
	 */
	@Deprecated
	public boolean getCalendarViewShown() {
		return mDelegate.getCalendarViewShown();
	}

	/**
	 * Returns the {@link android.widget.CalendarView} used by this picker.
	 * 
	 * @return The calendar view.
	 * @see #getCalendarViewShown()
	 * @see #setCalendarViewShown(boolean)
	 */
	@Deprecated
	public CalendarView getCalendarView() {
		return mDelegate.getCalendarView();
	}

	/**
	 * Sets whether spinners are shown.
	 * 
	 * @param shown
	 *            {@code true} if spinners are shown.
	 * @see #getSpinnersShown()
	 */
	@Deprecated
	public void setSpinnersShown(boolean shown) {
		mDelegate.setSpinnersShown(shown);
	}

	/**
	 * Gets whether the spinners are shown.
	 * 
	 * @return {@code true} if the spinners are shown, {@code false} otherwise.
	 * @see #setSpinnersShown(boolean)
	 */
	@Deprecated
	public boolean getSpinnersShown() {
		return mDelegate.getSpinnersShown();
	}

	/**
	 * Sets whether the {@link CalendarView} is shown.
	 * 
	 * @param shown
	 *            {@code true} if the calendar view is to be shown.
	 * @see #getCalendarViewShown()
	 */
	@Deprecated
	public void setCalendarViewShown(boolean shown) {
		mDelegate.setCalendarViewShown(shown);
	}

	@Override
	protected void dispatchRestoreInstanceState(
			SparseArray<Parcelable> container) {
		// Restores only this view's own state, not the children's. The delegate rebuilds its views
		// from the state saved below.
		this.dispatchThawSelfOnly(container);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// The delegate wraps the super state. onRestoreInstanceState casts it back to
		// BaseSavedState, so the delegate must return that type.
		return mDelegate.onSaveInstanceState(superState);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Any state that is not a BaseSavedState throws ClassCastException here.
		View.BaseSavedState ss = (View.BaseSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		mDelegate.onRestoreInstanceState(ss);
	}

}
