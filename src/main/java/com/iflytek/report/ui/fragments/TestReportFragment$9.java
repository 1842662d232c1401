package com.iflytek.report.ui.fragments;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

class TestReportFragment$9 implements ViewPropertyAnimatorListener {
    TestReportFragment$9(TestReportFragment this_) {
        this.this_ = this_;
    }

    @Override
    public void onAnimationStart(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {
        // Mirror swap when the animation ends: the first header is hidden but keeps its space, and
        // the second shows.
        this_.firstHeadView.setVisibility(View.INVISIBLE);
        this_.secondHeadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    final TestReportFragment this_;
}
