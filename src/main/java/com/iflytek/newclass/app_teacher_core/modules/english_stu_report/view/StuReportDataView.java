/*
 * Receives the loaded English report response for display, or an error message when loading it
 * fails.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model.vo.StuEnglishReportResponse;

public interface StuReportDataView extends IAddPresenterView {
    void showReport(StuEnglishReportResponse reportResponse);
    void showError(String message);
}
