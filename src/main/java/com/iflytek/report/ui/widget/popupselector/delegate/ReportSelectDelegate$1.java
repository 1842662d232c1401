package com.iflytek.report.ui.widget.popupselector.delegate;

import com.iflytek.report.ui.widget.TabInTitleView;

class ReportSelectDelegate$1 implements TabInTitleView.OnTabClickListener {
    final ReportSelectDelegate owner;

    ReportSelectDelegate$1(ReportSelectDelegate delegate) {
        owner = delegate;
    }
    /**
     * Forwards the tapped tab index unchanged to showPage.
     */
    @Override
    public void onTabClick(int index) {
        owner.showPage(index);
    }
}
