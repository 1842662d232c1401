package com.iflytek.newclass.app_teacher_core.modules.individuation_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.IRStudentReportModel;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.StuAdaptiveReportResponse;

import java.util.List;

/**
 * Contract for a student's report screen: receive the built row models with the raw report result,
 * show an error tip, and hide or show the main content.
 */
public interface StudentReportView extends IAddPresenterView {

    void showReportData(List<IRStudentReportModel> dataList, StuAdaptiveReportResponse.ResultBean reportData);

    void showError(String tip);

    void hideContent();

    void showContent();
}
