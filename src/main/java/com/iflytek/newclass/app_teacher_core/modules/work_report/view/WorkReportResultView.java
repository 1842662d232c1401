/*
 * Callback for a work-report view: onWorkReportLoaded receives the loaded response, and
 * onWorkReportFailed receives an error message on failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.WorkReportResponse;

public interface WorkReportResultView extends IAddPresenterView {
    void onWorkReportLoaded(WorkReportResponse workReportResponse);

    void onWorkReportFailed(String error);
}
