package com.iflytek.report.ui.fragments;

import android.view.View;
import android.widget.PopupWindow;

class ReportListFragment$5 implements PopupWindow.OnDismissListener {
    final ReportListFragment this$0;

    ReportListFragment$5(ReportListFragment reportListFragment) {
        this.this$0 = reportListFragment;
    }

    /**
     * Hides the whole-screen mask shown with the exam menu, however the popup closes.
     */
    @Override
    public void onDismiss() {
        this.this$0.wholeMaskView.setVisibility(View.GONE);
    }
}
