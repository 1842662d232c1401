/*
 * View contract for a presenter-attached screen: it receives either a ClassIcReportResponse to
 * show or an error message string instead.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.ClassIcReportResponse;

public interface ClassIcReportView extends IAddPresenterView {

    void showClassIcReport(ClassIcReportResponse response);

    void showClassReportError(String message);
}
