package com.iflytek.report.ui.fragments;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class TestReportFragment$8 implements ViewPropertyAnimatorListener {
    TestReportFragment$8(TestReportFragment this_) {
        this.this_ = this_;
    }

    @Override
    public void onAnimationStart(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {
        // When the animation ends the headers swap. The second is hidden but keeps its layout
        // space.
        this_.secondHeadView.setVisibility(View.INVISIBLE);
        this_.firstHeadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    final TestReportFragment this_;
}
