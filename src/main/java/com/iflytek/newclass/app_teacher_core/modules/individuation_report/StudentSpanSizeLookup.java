/*
 * Gives each cell of the student report grid its column span. The header gets the full width, and
 * each report item gets its own span value.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report;

import android.support.v7.widget.GridLayoutManager;

import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter.IRStudentReportPresenter;

class StudentSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final IRStudentReportActivity activity;

    StudentSpanSizeLookup(IRStudentReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Position 0 is the header, so realPos becomes -1 and the full spanCount is returned.
        // Position 5 reads item 4's span.
        int realPos = position - 1; // contentAdapter有HeaderView

        //防止数组越界
        if (realPos < activity.contentAdapter.getCount() && realPos >= 0) {
            // Each item's span must not exceed spanCount, or GridLayoutManager cannot lay the item
            // out.
            return ((IRStudentReportModel) activity.contentAdapter.getItem(realPos)).span;
        } else {
            //只用一个兜底,数组下标越界的时候,占满全部宽度
            return IRStudentReportPresenter.spanCount;
        }

    }

}
