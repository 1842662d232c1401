/*
 * Shows an alert dialog with a date picker stacked above a 24-hour time picker. Pressing the
 * confirm button reads both pickers into a Calendar, formats it with FORMAT in the default locale
 * and passes the string to the listener. Cancelling only closes the dialog.
 */
package com.iflytek.app.framework.widget.selecttime;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Descriptions: 选择日期和时间，确定后以 "yyyy年MM月dd日   HH时mm分" 回调
 */
public class SelectTimeDialog extends AlertDialog {
    private static final String FORMAT = "yyyy年MM月dd日   HH时mm分";

    public SelectTimeDialog(Context context, final OnClickConfirmListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        layout.addView(datePicker);
        layout.addView(timePicker);
        setView(layout);
        setTitle("选择时间");
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar = Calendar.getInstance();
                // DatePicker months count from zero, the same as Calendar months, so they pass
                // straight through; seconds are zeroed, and milliseconds keep the current time's
                // value, which FORMAT does not show.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                if (listener != null) {
                    // FORMAT prints the year with at least four digits and each other field padded
                    // to two.
                    listener.onClickConfirm(new SimpleDateFormat(FORMAT, Locale.getDefault()).format(calendar.getTime()));
                }
            }
        });
    }

    public interface OnClickConfirmListener {
        void onClickConfirm(String date);
    }
}
