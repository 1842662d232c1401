/*
 * Contract a report screen implements: it receives the loaded StuReportResponse, error or warning
 * messages as strings, and a call to hide its loading state.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.StuReportResponse;

public interface StuReportView extends IAddPresenterView {
    void showReport(StuReportResponse stuReportResponse);

    void showError(String msg);

    void showWarning(String msg);

    void hideLoading();
}
