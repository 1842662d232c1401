package com.iflytek.report.ui.fragments;

import android.view.View;

import com.iflytek.report.model.UserTeachingInfos;
import com.iflytek.report.ui.widget.expandview.BaseExpandAdapter;
import com.iflytek.report.ui.widget.expandview.entity.BaseExpandItemEntity;
import com.iflytek.report.ui.widget.popupselector.delegate.entity.SelectExpandItenEntity;

import java.util.List;

/**
 * Grade selection listener. While the fragment is in first-load mode it only binds classes; after
 * that, every selection loads a report.
 */
class ReportCirclesFragment$1 implements BaseExpandAdapter.OnChangeSelectedListener {
    final ReportCirclesFragment this$0;

    ReportCirclesFragment$1(ReportCirclesFragment reportCirclesFragment) {
        this.this$0 = reportCirclesFragment;
    }

    @Override
    public void onSelected(BaseExpandAdapter baseExpandAdapter, View view, int i) {
        BaseExpandItemEntity itemData = baseExpandAdapter.getItemData(i);
        if (itemData instanceof SelectExpandItenEntity) {
            this.this$0.onGradeSelected((SelectExpandItenEntity) itemData);
        }
        // In first-load mode the classes of the first grade-class-subject entry are bound and no
        // report is loaded. A null or empty list ends first-load mode and shows the empty state
        // instead.
        if (this.this$0.isFirstLoad()) {
            List<UserTeachingInfos.GradeClassSubjectDTOBean> gradeClassSubjectDTO = this.this$0.getTeachingInfos().getGradeClassSubjectDTO();
            if (gradeClassSubjectDTO == null || gradeClassSubjectDTO.isEmpty()) {
                this.this$0.setFirstLoad(false);
                this.this$0.showEmptyState();
                return;
            }
            this.this$0.bindClasses(gradeClassSubjectDTO.get(0).getClasses());
            return;
        }
        // Runs for any selected item, including ones that are not SelectExpandItenEntity; the item
        // name and position are passed as they are.
        this.this$0.loadReport(itemData.getName(), i);
    }

    @Override
    public void onUnSelected(BaseExpandAdapter baseExpandAdapter, View view, int i) {
    }
}
