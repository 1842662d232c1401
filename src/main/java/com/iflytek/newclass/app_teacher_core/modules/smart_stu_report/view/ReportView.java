/*
 * View contract that receives either a ReportModel to display or an error message string in its
 * place.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.model.ReportModel;

public interface ReportView extends IAddPresenterView {

    void showReport(ReportModel report);

    void showReportError(String errorMessage);
}
