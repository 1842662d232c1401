/*
 * Shows a day wheel, an hour wheel, a fixed colon column and a minute wheel, plus a hidden AM/PM
 * wheel, all inflated from one layout. The day wheel always holds seven labels centred on
 * calendar's date, so each scroll is applied as a day offset, after which the labels are rebuilt
 * and the wheel is reset to the middle. calendar carries the date, while hourOfDay and
 * minuteOfHour carry the time. The wheel listeners update these and call notifyDateTimeChanged,
 * which reports them to the registered listener. With limitToFuture, a combined time earlier than
 * now (to the second) resets every wheel to the current time.
 */
package com.iflytek.report.ui.widget.datetimepicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.iflytek.report.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateTimePicker extends FrameLayout {

    private final NumberPicker datePicker;

    /**
     * Seven day labels, shared with the day wheel by reference; index 3 is always calendar's own
     * date.
     */
    private java.lang.String[] dayLabels = new java.lang.String[7];

    private java.lang.String[] amPmLabels = {"上午", "下午"};

    /**
     * Three identical entries, so the disabled separator wheel shows a colon at its middle value
     * and at the neighbours drawn above and below it.
     */
    private java.lang.String[] separators = {":", ":", ":"};

    final NumberPicker amPmPicker;

    final NumberPicker hourPicker;

    private final NumberPicker separatorPicker;

    final NumberPicker minutePicker;

    /**
     * When true, times earlier than now are rejected, both in the constructor and after each wheel
     * change.
     */
    private boolean limitToFuture;

    //日期改变监听器
    private NumberPicker.OnValueChangeListener dateChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // The wheel is reset to 3 after every change, so the difference is the number of days
            // moved; for example, a scroll from 3 to 5 adds two days.
            int offset = newVal - oldVal;
            calendar.add(Calendar.DAY_OF_MONTH, offset);
            updateDateLabels();
            notifyDateTimeChanged();
        }
    };

    /**
     * Selected hour (0-23) and minute (0-59), kept apart from calendar; the hour and minute wheels
     * never write into calendar, which is only merged with them in notifyDateTimeChanged.
     */
    int hourOfDay;

    int minuteOfHour;
    Calendar calendar;

    private NumberPicker.OnValueChangeListener hourChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            hourOfDay = hourPicker.getValue();
            // Keeps the hidden AM/PM wheel in step: hours 0-11 map to 0 and hours 12-23 map to 1.
            if (newVal < 12) {
                amPmPicker.setValue(0);
            } else {
                amPmPicker.setValue(1);
            }
            amPmPicker.invalidate();
            notifyDateTimeChanged();
        }
    };

    private NumberPicker.OnValueChangeListener minuteChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            minuteOfHour = minutePicker.getValue();
            notifyDateTimeChanged();
        }
    };

    public DateTimePicker(Context context, long timeInMillis) {
        this(context, timeInMillis, false);
    }

    public DateTimePicker(Context context, long timeInMillis, boolean limitToFuture) {
        super(context);
        this.limitToFuture = limitToFuture;
        inflate(context, R.layout.report_picker_date_dialog, this);


        //将xml文件中的各个组件与逻辑代码关联起来
        datePicker = (NumberPicker) findViewById(R.id.np_date);
        amPmPicker = (NumberPicker) findViewById(R.id.np_day);
        hourPicker = (NumberPicker) findViewById(R.id.np_hour);
        separatorPicker = (NumberPicker) findViewById(R.id.np_division);
        minutePicker = (NumberPicker) findViewById(R.id.np_minute);

        if (this.limitToFuture) {//如果是当前时间之后不可选
            if (timeInMillis / 1000 < System.currentTimeMillis() / 1000) {//如果time比当前时间还早则直接置为当前时间
                timeInMillis = System.currentTimeMillis();
            }
        }

        setUpPickers(timeInMillis);

        // The AM/PM wheel is still set up and updated, but it is never shown.
        amPmPicker.setVisibility(View.GONE);
    }

    /**
     * Builds every wheel from timeInMillis. Because notifyDateTimeChanged also calls it to reset
     * to now, it replaces calendar with a fresh instance and re-registers the listeners each time.
     */
    private void setUpPickers(long timeInMillis) {
        calendar = Calendar.getInstance();

        //设置'Calendar'对象的毫秒数
        calendar.setTimeInMillis(timeInMillis);

        //获得当前Calendar对象所设置的小时和分钟，分别为'hourOfDay'和'minuteOfHour'
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minuteOfHour = calendar.get(Calendar.MINUTE);

        //设置日期的最小值和最大值
        datePicker.setMinValue(0);
        // The day wheel's range is fixed at 0-6 to match the seven labels.
        datePicker.setMaxValue(dayLabels.length - 1);

        //更新日期标签
        updateDateLabels();
        //设置当日期的NumberPicker改变时的监听器
        datePicker.setOnValueChangedListener(dateChangeListener);
        styleDivider(datePicker);

        //设置小时的显示格式(上午/下午)
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        updateAmPm();
        // Disabled, so it only follows the hour wheel.
        amPmPicker.setEnabled(false);
        //设置分隔线样式、大小
        styleDivider(amPmPicker);

        separatorPicker.setMinValue(0);
        separatorPicker.setMaxValue(2);
        separatorPicker.setEnabled(false);
        styleDivider(separatorPicker);
        separatorPicker.setDisplayedValues(separators);
        // The wheel only displays colons; value 1 centres the middle entry.
        separatorPicker.setValue(1);

        //设置小时的最大值、最小值、当前值。并设置改变监听事件。与日期NumberPicker的监听事件类似
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setValue(hourOfDay);
        hourPicker.setOnValueChangedListener(hourChangeListener);
        //设置分隔线样式、大小
        styleDivider(hourPicker);

        //设置分钟的最大值、最小值、当前值
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setValue(minuteOfHour);
        minutePicker.setOnValueChangedListener(minuteChangeListener);
        //设置分隔线样式、大小
        styleDivider(minutePicker);

        //禁用EditText软键盘
        datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        amPmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 更新日期标签
     */
    final void updateDateLabels() {
        //设置日期的显示格式(MM月dd日 EE)
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(calendar.getTimeInMillis());
        // Starts four days back because the loop adds a day before each label. The labels
        // therefore run from calendar's date minus 3 to plus 3, with index 3 on calendar's own
        // day.
        day.add(Calendar.DAY_OF_YEAR, -4);
        // The old labels are detached first, since dayLabels is rewritten in place and set again
        // once filled.
        datePicker.setDisplayedValues(null);
        for (int i = 0; i < 7; i++) {
            day.add(Calendar.DAY_OF_YEAR, 1);
            dayLabels[i] = (String) DateFormat.format("MM月dd日 EE", day);

            // Today and tomorrow are judged against the system clock, not calendar, so their
            // labels replace the date text wherever those days fall among the seven.
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());

            if (day.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                dayLabels[i] = "今天";
            }
            current.add(Calendar.DAY_OF_YEAR, 1);
            if (day.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                dayLabels[i] = "明天";
            }
        }
        datePicker.setDisplayedValues(dayLabels);
        // Recentres the wheel on calendar's date; the next scroll's offset is measured from here.
        datePicker.setValue(3);
        datePicker.invalidate();
    }

    /**
     * 设置小时的显示格式(上午/下午)
     */
    private void updateAmPm() {
        // 根据系统当前设置的时间、日期格式，主要是12小时和24小时，显示上下午
        amPmPicker.setDisplayedValues(amPmLabels);
        // A value of "24" means 24-hour mode and any other non-empty value means 12-hour mode;
        // when the setting is empty, DateFormat.is24HourFormat decides.
        String strTimeFormat = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
        // This local Calendar holds the current time and shadows the field, so the AM/PM wheel
        // starts from now rather than from the picked time.
        Calendar calendar = Calendar.getInstance();
        boolean is24HourFormat = false;
        if (!TextUtils.isEmpty(strTimeFormat)) {
            if (strTimeFormat.equals("24")) {
                is24HourFormat = true;
            } else {
                is24HourFormat = false;
            }
        } else {
            is24HourFormat = android.text.format.DateFormat.is24HourFormat(getContext());
        }
        if (is24HourFormat) {
            if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                amPmPicker.setValue(0);
            } else {
                amPmPicker.setValue(1);
            }
        } else {
            if (calendar.get(Calendar.AM_PM) == 0) {
                amPmPicker.setValue(0);
            } else {
                amPmPicker.setValue(1);
            }
        }
        amPmPicker.invalidate();
    }

    /**
     * 设置NumberPicker的分隔线
     */
    private void styleDivider(NumberPicker picker) {
        // Reaches NumberPicker's private divider fields by name through reflection. When a name is
        // absent, its loop finds nothing and the picker keeps its default.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // A drawable of one fixed colour replaces the selection divider.
                    pf.set(picker, new ColorDrawable(Color.parseColor("#e3edfe")));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    // Divider height is set to 1.
                    int result = 1;
                    pf.set(picker, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Without a listener, notifyDateTimeChanged does nothing, including the future check.
     */
    private OnDateTimeChangedListener listener;

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
    }

    final void notifyDateTimeChanged() {
        if (listener != null) {

            // Merges the wheel time into calendar's date, then compares it with now at one-second
            // resolution.
            if (limitToFuture) {

                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)
                        , hourOfDay, minuteOfHour);

                if (calendar.getTimeInMillis() / 1000 < System.currentTimeMillis() / 1000) {
                    listener.onDateBeforeCurr();
                    // Resets all wheels and calendar to now, so the onDateTimeChanged call below
                    // reports the current time instead of the rejected one.
                    setUpPickers(System.currentTimeMillis());
                }
            }
            listener.onDateTimeChanged(DateTimePicker.this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hourOfDay, minuteOfHour);
        }
    }

    /**
     * Callbacks from notifyDateTimeChanged. onDateBeforeCurr fires only under limitToFuture when
     * the choice is in the past, and always before onDateTimeChanged; month is Calendar's
     * zero-based month.
     */
    public interface OnDateTimeChangedListener {
        void onDateBeforeCurr();

        void onDateTimeChanged(DateTimePicker view, int year, int month, int day,
                               int hour, int minute);
    }

}
