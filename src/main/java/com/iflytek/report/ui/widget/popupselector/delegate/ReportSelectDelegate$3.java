package com.iflytek.report.ui.widget.popupselector.delegate;

import com.iflytek.report.model.UserTeachingInfos;
import com.iflytek.report.ui.fragments.AbsReportSelectFragment;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYResultSelectedEntity;

class ReportSelectDelegate$3 implements AbsReportSelectFragment.RSelectedCallBack {
    final ReportSelectDelegate owner;

    ReportSelectDelegate$3(ReportSelectDelegate delegate) {
        owner = delegate;
    }
    /**
     * Notifies first, then sets index 1. Circles data is replaced before its selection is applied,
     * and dismiss runs only while the window is still showing.
     */
    @Override
    public void onResultSelected(UserTeachingInfos data, SYResultSelectedEntity result) {
        if (owner.getListener() != null) {
            owner.getListener().onSelected(result);
        }
        owner.selectedIndex = 1;
        owner.updateCirclesData(data);
        owner.updateCirclesSelection(result);
        if (owner.getPopupWindow().isShowing()) {
            owner.getPopupWindow().dismissWindow();
        }
    }
}
