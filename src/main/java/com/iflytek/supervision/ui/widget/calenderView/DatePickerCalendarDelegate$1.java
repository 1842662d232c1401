/*
 * Handles a day chosen in a DayPickerView. It moves the owning delegate's calendar to the range's
 * end time, notifies its date listener if one is set, and then refreshes the display.
 */
package com.iflytek.supervision.ui.widget.calenderView;

class DatePickerCalendarDelegate$1 implements DayPickerView.OnDaySelectedListener {
	final DatePickerCalendarDelegate delegate;

	DatePickerCalendarDelegate$1(DatePickerCalendarDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onDaySelected(DayPickerView view, TimeRange timeRange) {
		this.delegate.calendar.setTimeInMillis(timeRange.getEndTime().getTimeInMillis());
		if (this.delegate.dateChangedListener != null) {
			this.delegate.dateChangedListener.onDateChanged(this.delegate.datePicker, timeRange);
		}
		this.delegate.updateDisplay(true, true);
	}
}
