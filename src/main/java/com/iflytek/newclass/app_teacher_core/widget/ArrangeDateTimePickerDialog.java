/*
 * Bottom-anchored full-screen dialog that hosts a DateTimePicker and reports the chosen moment in
 * milliseconds when the confirm button is tapped. The picker's change callback copies year, month,
 * day, hour and minute into a shared Calendar, which onClick reads. Cancel just dismisses.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.iflytek.report.ui.widget.datetimepicker.DateTimePicker;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.Calendar;

public class ArrangeDateTimePickerDialog extends Dialog implements View.OnClickListener {

    private OnDateTimeSetListener listener;
    /**
     * Holds the current selection; it starts at the given date and is then changed only through
     * the picker callback.
     */
    Calendar calendar = Calendar.getInstance();
    private DateTimePicker dateTimePicker;

    /**
     * 日期时间选择器的一个布局封装
     * @param context 调用者的上下文
     * @param date 默认事件（时间毫秒）
     */
    public ArrangeDateTimePickerDialog(Context context, long date, boolean isCheckPastDay) {
        super(context, R.style.transparentFrameWindowStyle);
        dateTimePicker= new DateTimePicker(context, date, isCheckPastDay);
        setContentView(R.layout.dialog_time_picker);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.sure).setOnClickListener(this);

        ViewGroup parent = (ViewGroup) findViewById(R.id.time_parent);

        parent.addView(dateTimePicker);
        dateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateBeforeCurr() {
            }

            @Override
            public void onDateTimeChanged(DateTimePicker view, int  year, int monthOfYear,
                                          int dayOfMonth, int hourOfDay, int minute) {

                // Only the fields the picker shows are copied, and seconds are zeroed.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 0);//秒不管

            }
        });

        // The check compares whole seconds, so a date within the current second is not treated as
        // past. For a past date the calendar starts at now, while the picker keeps the date it was
        // built with.
        if(isCheckPastDay && (date/1000)<(System.currentTimeMillis()/1000)){//修改后的布置时间：过期布置时间为当前时间
            date = System.currentTimeMillis();
        }


        calendar.setTimeInMillis(date);



    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // -1 is MATCH_PARENT for both sizes, so the half-transparent window background dims the
        // whole screen behind the picker.
        window.setLayout(-1, -1);

        // Touching outside does not close the dialog; only the two buttons do.
        setCanceledOnTouchOutside(false);
        // 设置window背景
        window.setBackgroundDrawableResource(R.color.half_transparent);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.cancel){
            dismiss();
        }else if(id == R.id.sure){
            if(null != listener){
                // If the picker never reported a change, this is the starting date, or now when a
                // past date was replaced.
                listener.OnDateTimeSet(calendar.getTimeInMillis());
            }
            dismiss();
        }
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener){
        this.listener = listener;
    }

    public interface OnDateTimeSetListener{
        void OnDateTimeSet(long time);
    }
}
