package com.iflytek.supervision.ui.widget.calenderView;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;

/**
 * A date picker view that forwards its date, range, enabled and state calls to a calendar
 * delegate.
 */
public class CustomDatePicker extends FrameLayout {

	private static final String TAG = CustomDatePicker.class.getSimpleName();
	@IntDef(value = { MODE_SPINNER, MODE_CALENDAR })
	@Retention(RetentionPolicy.SOURCE)
	public @interface DatePickerMode {
	}

	public static final int MODE_SPINNER = 0x01;

	public static final int MODE_CALENDAR = 0x02;
	private  DatePickerDelegate delegate;

	@DatePickerMode
	private int mode = MODE_CALENDAR;

	public CustomDatePicker(Context context) {
		this(context, null);
	}

	public CustomDatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The delegate is always a calendar delegate, and attrs are passed on for it to read.
		delegate = createDelegate(context, attrs);
		// This must run after the delegate is assigned, because setFirstDayOfWeek forwards to it.
		setFirstDayOfWeek(Calendar.SUNDAY);
	}

	/**
	 * Creates a new delegate.
	 *
	 * @param context the current context
	 * @param attrs   the source of attributes
	 *
	 * @return the new delegate
	 */
	private DatePickerDelegate createDelegate(
			Context context,
			AttributeSet attrs) {
		return new DatePickerCalendarDelegate(this, context, attrs);
	}

	/**
	 * @return the picker's date picker mode
	 */
	@DatePickerMode
	public int getMode() {
		return mode;
	}

	public void setDateWithListener(
			int year, int month,
			int dayOfMonth, DatePickerDelegate.OnDateChangedListener onDateChangedListener) {
		delegate.setDateWithListener(year, month, dayOfMonth, onDateChangedListener);
	}
	public void addOnDateChangedListener(DatePickerDelegate.OnDateChangedListener listener){
		delegate.addOnDateChangedListener(listener);
	}
	/**
	 * Sets the date.
	 *
	 * @param year      the year
	 * @param monthOfYear the month
	 * @param dayOfMonth the day of the month
	 */
	public void setDate(int year, int monthOfYear, int dayOfMonth) {
			delegate.setDate(year, monthOfYear, dayOfMonth);
	}

	/**
	 * @return the selected year
	 */
	public int getYear() {
		return delegate.getYear();
	}

	/**
	 * @return the selected month
	 */
	public int getMonth() {
		return delegate.getMonth();
	}

	/**
	 * @return the selected day of the month
	 */
	public int getDayOfMonth() {
		return delegate.getDayOfMonth();
	}

	/**
	 * Gets the minimal date supported by this picker in milliseconds since January 1,
	 * 1970 00:00:00 UTC.
	 *
	 * @return the minimal supported date in milliseconds
	 */
	public long getMinDateMillis() {
		return delegate.getMinDate().getTimeInMillis();


	}

	/**
	 * Sets the minimal date supported by this picker in milliseconds since January 1,
	 * 1970 00:00:00 UTC.
	 *
	 * @param minDate The minimal supported date.
	 */
	public void setMinDate(long minDate) {
		delegate.setMinDate(minDate);
	}

	/**
	 * Gets the maximal date supported by this picker in milliseconds since January 1,
	 * 1970 00:00:00 UTC.
	 *
	 * @return the maximal supported date in milliseconds
	 */
	public long getMaxDateMillis() {
		return delegate.getMaxDate().getTimeInMillis();
	}

	/**
	 * Sets the maximal date supported by this picker in milliseconds since January 1,
	 * 1970 00:00:00 UTC.
	 *
	 * @param maxDate The maximal supported date.
	 */
	public void setMaxDate(long maxDate) {
		delegate.setMaxDate(maxDate);
	}

	public void setDateRange(TimeRange timeRange)
	{
		delegate.setDateRange(timeRange);
	}


	@Override
	public void setEnabled(boolean enabled) {
		// The delegate owns the enabled state. The view's own flag changes only together with it,
		// and only when the value actually differs.
		if (delegate.isEnabled() != enabled) {
			super.setEnabled(enabled);
			delegate.setEnabled(enabled);
		}
	}

	@Override
	public boolean isEnabled() {
		return delegate.isEnabled();
	}


	@Override
	public CharSequence
	getAccessibilityClassName() {
		// Accessibility services see this view as a DatePicker.
		return DatePicker.class.getName();
	}

	@Override
	protected void
	onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		delegate.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets the first day of week.
	 * @param firstDayOfWeek The first day of the week conforming to the
	 *   {@link Calendar} APIs.
	 */
	public void setFirstDayOfWeek(int firstDayOfWeek) {
		// Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7. Any value outside that range throws
		// before it reaches the delegate.
		if (firstDayOfWeek < Calendar.SUNDAY || firstDayOfWeek > Calendar.SATURDAY) {
			throw new IllegalArgumentException("firstDayOfWeek must be between 1 and 7");
		}
		delegate.setFirstDayOfWeek(firstDayOfWeek);
	}

	/**
	 * Gets the first day of the week.
	 * @return The first day of the week conforming to the
	 *   {@link Calendar} APIs.
	 */
	public int getFirstDayOfWeek() {
		return delegate.getFirstDayOfWeek();
	}

	/**
	 * Whether the {@link android.widget.CalendarView} is displayed.
	 * @return {@code true} if the  {@link android.widget.CalendarView} is displayed.
	 */
	@Deprecated
	public boolean getCalendarViewShown() {
		return delegate.getCalendarViewShown();
	}

	/**
	 * @return The calendar view.
	 */
	@Deprecated
	public CalendarView getCalendarView() {
		return delegate.getCalendarView();
	}

	/**
	 * Show or hide the {@link android.widget.CalendarView}.
	 * @param shown {@code true} if the calendar view is to be shown.
	 */
	@Deprecated
	public void setCalendarViewShown(boolean shown) {
		delegate.setCalendarViewShown(shown);
	}

	/**
	 * Gets whether the spinner is shown.
	 * @return {@code true} if the spinner is shown.
	 */
	@Deprecated
	public boolean getSpinnersShown() {
		return delegate.getSpinnersShown();
	}

	/**
	 * Sets whether the spinner is shown.
	 * @param shown {@code true} if the spinner is to be shown.
	 */
	@Deprecated
	public void setSpinnersShown(boolean shown) {
		delegate.setSpinnersShown(shown);
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		// This restores only this view's own state, so child views do not restore theirs
		// separately. The delegate restores what it needs through onRestoreInstanceState.
		dispatchThawSelfOnly(container);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// The superclass state is wrapped by the delegate so onRestoreInstanceState can unwrap it.
		return delegate.saveState(superState);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The incoming state must be a BaseSavedState, matching what saveState returned. Any other
		// Parcelable throws ClassCastException here.
		BaseSavedState ss = (BaseSavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		delegate.restoreState(ss);
	}

}
