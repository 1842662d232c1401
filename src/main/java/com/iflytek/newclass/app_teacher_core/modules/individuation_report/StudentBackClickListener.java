/*
 * Closes the student report screen when its back view is clicked.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.view.View;

class StudentBackClickListener implements View.OnClickListener {
    final IRStudentReportActivity activity;

    StudentBackClickListener(IRStudentReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
