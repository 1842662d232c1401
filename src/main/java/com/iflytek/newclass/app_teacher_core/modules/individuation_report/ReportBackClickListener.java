/*
 * Closes the individualized report screen when the back view is clicked.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.view.View;

class ReportBackClickListener implements View.OnClickListener {
    final IndividuationReportActivity activity;

    ReportBackClickListener(IndividuationReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
