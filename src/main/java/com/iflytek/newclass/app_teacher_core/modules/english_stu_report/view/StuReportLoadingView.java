/*
 * Shows or hides a loading indicator and reports a failure message.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface StuReportLoadingView extends IAddPresenterView {
    void showLoading(boolean isShow);
    void showFailure(String message);
}
