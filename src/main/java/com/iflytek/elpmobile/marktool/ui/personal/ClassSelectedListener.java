package com.iflytek.elpmobile.marktool.ui.personal;

import com.iflytek.elpmobile.marktool.ui.widget.ClassPickerPopup;

/**
 * A class picked in ParentsInfoActivity asks for that class's statistics over the shown dates.
 */
class ClassSelectedListener implements ClassPickerPopup.OnItemSelectedListener {

    private ParentsInfoActivity activity;

    ClassSelectedListener(ParentsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.requestVipStatistics(position, activity.startDate.getTimeInMillis(), activity.endDate.getTimeInMillis());
    }
}
