/*
 * Callback contract for a screen that shows an English homework report: one method receives the
 * loaded response and the other an error message string.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo.EnglishWorkReportResponse;

public interface EnglishWorkReportView extends IAddPresenterView {
    void showWorkReport(EnglishWorkReportResponse englishWorkReportResponse);

    void showWorkReportError(String context);
}
