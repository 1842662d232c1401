/*
 * Hosts a date picker in a dialog for choosing a start and end date. setDateRange passes the range
 * object and bounds to the picker and opens it on the start date with this dialog's change
 * listener. Every change is copied into startCalendar and endCalendar. Once an end date exists and
 * a range listener is set, the range is reported and the dialog closed after a short delay.
 */
package com.iflytek.report.ui.widget.calenderView;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

import com.iflytek.report.R;

import java.util.Calendar;

/**
 * 开始时间  结束时间
 */

public class TimerDialog extends Dialog {

    private CustomDatePicker startDatePicker;
    OnSeletcedDateRange dateRangeListener;
    Calendar startCalendar = Calendar.getInstance();
    Calendar endCalendar = Calendar.getInstance();
    private Calendar defaultCalendar = Calendar.getInstance();
    private boolean rangeChosen = false;
    private Context context;

    public TimerDialog(@NonNull Context context) {
        // The content view must be set before initViews, since findViewById looks inside it.
        super(context, R.style.AlertDlgStyle);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_timer_range);
        this.context = context;
        initViews();
    }

    public void setOnDateRangeListener(OnSeletcedDateRange rangeListener) {
        dateRangeListener = rangeListener;
    }

    private void initViews() {
        startDatePicker = (CustomDatePicker) findViewById(R.id.dp_start_time);

    }

    /**
     * Bounds are set before setDate so the starting date is applied within the new limits; any
     * exception from the bound calls is printed and the date is still set.
     */
    public void setDateRange(Calendar start, Calendar end, TimeRange range) {
        try {
            startDatePicker.setRange(range);
            startDatePicker.setMinDate(0L);
            startDatePicker.setMinDate(start.getTimeInMillis());
            startDatePicker.setMaxDate(0L);
            startDatePicker.setMaxDate(end.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        startDatePicker.setDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH), onDateChangedListener);

    }

    private DatePickerDelegate.OnDateChangedListener onDateChangedListener = new DatePickerDelegate.OnDateChangedListener() {
        @Override
        public void onDateChanged(CustomDatePicker datePicker, final TimeRange range) {

            startCalendar.setTimeInMillis(range.getStartTime().getTimeInMillis());
            // Without an end date, endCalendar is set to -1 ms, just before the epoch.
            endCalendar.setTimeInMillis(range.getEndTime() == null ? -1 : range.getEndTime().getTimeInMillis());

            // Nothing is reported until the range has an end, so picking only a start keeps the
            // dialog open.
            if (null != dateRangeListener && range.getEndTime() != null) {

                Window window = getWindow();
                if (window == null) {
                    return;
                }
                View decorView = window.getDecorView();

                if (decorView == null) {
                    return;
                }
                // Waits 500 ms, presumably so the last pick can be seen, and then reports the
                // range and dismisses the dialog from the UI thread.
                decorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dateRangeListener.onDateRange(range.getStartTime(), range.getEndTime());
                        TimerDialog.this.dismiss();

                    }
                }, 500);

            }

        }

    };

    public interface OnSeletcedDateRange {
        void onDateRange(Calendar start, Calendar end);
    }

}
