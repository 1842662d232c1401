package com.iflytek.report.ui.fragments;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager that always allows vertical scrolling and always refuses horizontal scrolling.
 */
class SummaryFragment$2 extends LinearLayoutManager {
    final SummaryFragment outer;

    SummaryFragment$2(SummaryFragment summaryFragment, Context context) {
        super(context);
        outer = summaryFragment;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
