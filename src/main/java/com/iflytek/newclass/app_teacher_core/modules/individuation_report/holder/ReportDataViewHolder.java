/*
 * Holder for report data rows with no views or binding of its own; it only wraps the item view and
 * relies on BaseViewHolder's default behavior.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.holder;

import android.view.View;

import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ReportDataViewHolder extends BaseViewHolder<IRStudentReportModel> {
    public ReportDataViewHolder(View itemView) {
        super(itemView);
    }
}
