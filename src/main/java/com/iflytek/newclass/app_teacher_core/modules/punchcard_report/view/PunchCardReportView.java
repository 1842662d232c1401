/*
 * View contract with two callbacks: showReport takes a loaded PunchCardReportResponse, and
 * showReportError takes an error message string.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo.PunchCardReportResponse;

public interface PunchCardReportView extends IAddPresenterView {
    void showReport(PunchCardReportResponse response);

    void showReportError(String message);
}
