/*
 * Callbacks a presenter uses to give the error-correction screen its loaded correction data and
 * the result of sending a report, each with its own ApiException failure path.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartCorrectResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.ReportSmartCorrectResponse;

public interface SmartCorrectView extends IAddPresenterView {
    void onCorrectLoaded(GetSmartCorrectResponse result);
    void onCorrectError(ApiException e);
    void onReportLoaded(ReportSmartCorrectResponse result);
    void onReportError(ApiException e);
}
