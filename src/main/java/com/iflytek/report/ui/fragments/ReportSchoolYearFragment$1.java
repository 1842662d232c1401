package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.ui.widget.expandview.BaseExpandAdapter;
import com.iflytek.report.ui.widget.expandview.entity.BaseExpandItemEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SYSelecteExpandItemEntity;

class ReportSchoolYearFragment$1 implements BaseExpandAdapter.OnChangeSelectedListener {
    final ReportSchoolYearFragment this$0;

    ReportSchoolYearFragment$1(ReportSchoolYearFragment reportSchoolYearFragment) {
        this.this$0 = reportSchoolYearFragment;
    }

    /**
     * Only SYSelecteExpandItemEntity items are saved; other entries are ignored. Unselecting does
     * nothing, so the last saved year selection stays.
     */
    @Override
    public void onSelected(BaseExpandAdapter baseExpandAdapter, View view, int i) {
        BaseExpandItemEntity itemData = baseExpandAdapter.getItemData(i);
        if (itemData instanceof SYSelecteExpandItemEntity) {
            this.this$0.saveYearSelection((SYSelecteExpandItemEntity) itemData);
        }
    }

    @Override
    public void onUnSelected(BaseExpandAdapter baseExpandAdapter, View view, int i) {
    }
}
