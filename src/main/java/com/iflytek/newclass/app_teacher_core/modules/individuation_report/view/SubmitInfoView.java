package com.iflytek.newclass.app_teacher_core.modules.individuation_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.SubmitInfoResponse;

/**
 * Contract for the submission info screen: show the full submit response, an error tip, or a
 * loading state.
 */
public interface SubmitInfoView extends IAddPresenterView {

    void showSubmitInfo(SubmitInfoResponse response);

    void showError(String tip);

    void showLoading();
}
