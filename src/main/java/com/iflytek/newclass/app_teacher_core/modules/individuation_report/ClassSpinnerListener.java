/*
 * Runs when a class is picked in the report screen's spinner. It stores the class code on the
 * activity and asks each fragment registered in fragmentInteracts to reload its data for that
 * class.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import com.iflytek.icola.lib_base.views.spinnerView.SpinnerView;

class ClassSpinnerListener implements SpinnerView.OnItemSelectedListener {
    final IndividuationReportActivity activity;

    ClassSpinnerListener(IndividuationReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // classId is set before the loop so the activity already holds the new class while the
        // fragments refresh.
        activity.classId = activity.classSpinner.getItemCode(position);
        for (IndividuationReportActivity.FragmentInteract interact : activity.fragmentInteracts) {
            interact.refreshData(activity.classId);
        }
    }
}
