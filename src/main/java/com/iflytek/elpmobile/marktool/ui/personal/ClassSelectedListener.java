package com.iflytek.elpmobile.marktool.ui.personal;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.app.framework.utils.SelectClassPopupWindow;

/**
 * A class picked in ParentsInfoActivity asks for that class's statistics over the shown dates.
 */
class ClassSelectedListener implements SelectClassPopupWindow.OnItemClickListener {

    private ParentsInfoActivity activity;

    ClassSelectedListener(ParentsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.requestVipStatistics(position, activity.startDate.getTimeInMillis(), activity.endDate.getTimeInMillis());
    }
}
