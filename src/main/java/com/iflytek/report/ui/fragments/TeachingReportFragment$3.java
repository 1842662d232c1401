package com.iflytek.report.ui.fragments;

import android.view.View;

class TeachingReportFragment$3 implements View.OnClickListener {
    final TeachingReportFragment outer;

    TeachingReportFragment$3(TeachingReportFragment teachingReportFragment) {
        outer = teachingReportFragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the selector with whatever data the last successful load set.
        outer.selectWindow.show();
    }
}
