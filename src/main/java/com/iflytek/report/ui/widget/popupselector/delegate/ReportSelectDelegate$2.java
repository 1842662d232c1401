package com.iflytek.report.ui.widget.popupselector.delegate;

import com.iflytek.report.model.UserTeachingInfos;
import com.iflytek.report.ui.fragments.AbsReportSelectFragment;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;

class ReportSelectDelegate$2 implements AbsReportSelectFragment.RSelectedCallBack {
    final ReportSelectDelegate owner;

    ReportSelectDelegate$2(ReportSelectDelegate delegate) {
        owner = delegate;
    }
    /**
     * The listener receives the result before selectedIndex and the school-year selection are
     * updated. Dismiss runs only while the window is still showing.
     */
    @Override
    public void onResultSelected(UserTeachingInfos data, SYResultSelectedEntity result) {
        if (owner.getListener() != null) {
            owner.getListener().onSelected(result);
        }
        owner.selectedIndex = 0;
        owner.updateSchoolYearSelection(result);
        if (owner.getPopupWindow().isShowing()) {
            owner.getPopupWindow().dismissWindow();
        }
    }
}
