package com.iflytek.report.ui.fragments;

import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.model.GradeInfo;

import java.util.ArrayList;

/**
 * This subclass captures ArrayList<GradeInfo> so Gson can build the generic list despite type
 * erasure.
 */
class ReportListFragment$4 extends TypeToken<ArrayList<GradeInfo>> {
    final ReportListFragment this$0;

    ReportListFragment$4(ReportListFragment reportListFragment) {
        this.this$0 = reportListFragment;
    }
}
