/*
 * Hosts a DateTimePicker in a bottom-anchored, full-size dialog and reports the chosen moment in
 * milliseconds when the sure button is pressed. A Calendar field is seeded from the constructor's
 * time and overwritten field by field each time the picker reports a change. The sure handler
 * reads that Calendar, passes its millis to the optional listener and dismisses.
 */
package com.iflytek.report.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.report.R;
import com.iflytek.report.ui.widget.datetimepicker.DateTimePicker;

import java.util.Calendar;

public class ArrangeDateTimePickerDialog extends Dialog implements View.OnClickListener {
    private DateTimePicker picker;
    /**
     * If the picker never reports a change, confirming returns the seeded time unchanged,
     * including its seconds and milliseconds.
     */
    Calendar calendar = Calendar.getInstance();

    public ArrangeDateTimePickerDialog(Context context, long time) {
        this(context, time, false);
    }

    public ArrangeDateTimePickerDialog(Context context, long time, boolean maxEqualsCurr) {
        super(context, R.style.AlertDlgStyle);
        picker = new DateTimePicker(context, time, maxEqualsCurr);
        setContentView(R.layout.report_dialog_time_picker);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);
        ((ViewGroup) findViewById(R.id.time_parent)).addView(picker);
        picker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                // The month goes straight into Calendar.MONTH, so the picker's month must use
                // Calendar's zero-based numbering. Seconds are zeroed so the result lands on a
                // whole minute, but milliseconds left from the seed are kept.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);
            }

            @Override
            public void onDateBeforeCurr() {
            }
        });
        //maxEqualsCurr 为 true 且传入的时间早于当前时间时取当前时间，否则直接使用传入的时间
        calendar.setTimeInMillis(maxEqualsCurr && (time / 1000 < System.currentTimeMillis() / 1000) ? System.currentTimeMillis() : time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.BottomPopAnim);
            window.setGravity(Gravity.BOTTOM);
            // Full-size layout with bottom gravity. Because outside taps do not cancel, only the
            // two buttons close the dialog.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(false);
    }

    /**
     * Cancel only dismisses. Sure reports the Calendar's millis to the listener if one is set,
     * then dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.sure) {
            if (listener != null) {
                listener.OnDateTimeSet(calendar.getTimeInMillis());
            }
            dismiss();
        }
    }


    private OnDateTimeSetListener listener;

    public interface OnDateTimeSetListener {
        void OnDateTimeSet(long timeStamp);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.listener = listener;
    }
}
