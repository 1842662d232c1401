package com.iflytek.elpmobile.marktool.ui.personal;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A date picked for the first or second date view of ParentsInfoActivity becomes its start or end
 * date, and the current class's statistics are asked for again.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private ParentsInfoActivity activity;
    private TextView view;

    DateSetListener(ParentsInfoActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        Calendar date = view == activity.firstDateView ? activity.startDate : activity.endDate;
        date.set(year, month, day);
        view.setText(year + "/" + (month + 1) + "/" + day);
        activity.requestVipStatistics(activity.classIndex, activity.startDate.getTimeInMillis(), activity.endDate.getTimeInMillis());
    }
}
