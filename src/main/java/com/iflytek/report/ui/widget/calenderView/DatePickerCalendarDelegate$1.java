package com.iflytek.report.ui.widget.calenderView;

/**
 * Day-selection callback for the delegate.
 */
class DatePickerCalendarDelegate$1 implements DayPickerView.OnDaySelectedListener
{
    final DatePickerCalendarDelegate delegate;

    DatePickerCalendarDelegate$1(DatePickerCalendarDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onDaySelected(final DayPickerView dayPickerView, final TimeRange range) {
        // The calendar follows the end of the selected range, so a multi-day range is stored as
        // its last day. The listener is optional.
        delegate.calendar.setTimeInMillis(range.getEndTime().getTimeInMillis());
        if (delegate.listener != null) {
            delegate.listener.onDateChanged(delegate.picker, range);
        }
        DatePickerCalendarDelegate.access$3700(delegate, true, true);
    }
}
