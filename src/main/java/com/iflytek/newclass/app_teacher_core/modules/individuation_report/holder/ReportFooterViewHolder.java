/*
 * Holder for the report footer row with no views or binding of its own; it only wraps the inflated
 * footer view for the adapter.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ReportFooterViewHolder extends BaseViewHolder<IRStudentReportModel> {
    public ReportFooterViewHolder(View itemView) {
        super(itemView);
    }
}
