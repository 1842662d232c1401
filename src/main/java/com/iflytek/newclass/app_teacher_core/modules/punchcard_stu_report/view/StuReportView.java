/*
 * Callbacks the student report presenter uses: show a loaded report or a load error message, and
 * report whether a redo request succeeded or failed.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model.vo.StuPunchCardReportResponse;

public interface StuReportView extends IAddPresenterView {
    /* 显示作业报告 */
    void showReport(StuPunchCardReportResponse response);
    void showLoadError(String msg);

    /* 重做成功 */
    void onReDoSuccess();
    void showReDoError(String msg);
}
