/*
 * View contract that receives either a StuReportResponse to display or an error message string
 * instead.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.StuReportResponse;

public interface StuReportView extends IAddPresenterView {

    void showStuReport(StuReportResponse response);

    void showStuReportError(String message);
}
