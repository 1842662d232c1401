package com.iflytek.report.ui.widget;

import com.iflytek.report.model.ExamReportMenu;
import com.iflytek.report.ui.adpters.ExamReportMenuAdapter;

/**
 * Forwards every menu item click to the outer menu listener and ignores the index.
 */
class ExamReportPopMenu$1 implements ExamReportMenuAdapter.OnItemClickListener {
    final ExamReportPopMenu outer;

    ExamReportPopMenu$1(ExamReportPopMenu popMenu) {
        this.outer = popMenu;
    }

    @Override
    public void onClick(int i, ExamReportMenu menu) {
        this.outer.menuListener.onMenuSelected(menu);
    }
}
