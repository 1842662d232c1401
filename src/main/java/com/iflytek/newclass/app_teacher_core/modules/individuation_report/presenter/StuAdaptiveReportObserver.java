/*
 * Handles the reply for one student's adaptive report on behalf of IRStudentReportPresenter and
 * calls back to it to build report items from the result. A non-null result reaches the view as
 * those items plus the raw result, and a null result shows an error text. There is no onStart
 * override here, so this observer shows no loading.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.StuAdaptiveReportResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.StudentReportView;

class StuAdaptiveReportObserver extends MvpDefaultObserver<StuAdaptiveReportResponse, StudentReportView> {

    final IRStudentReportPresenter presenter;

    StuAdaptiveReportObserver(IRStudentReportPresenter pre, WeakReferenceHelper referenceHelper) {
        super(referenceHelper);
        this.presenter = pre;
    }

    @Override
    protected void onSuccess(StuAdaptiveReportResponse response) {
        if (response.result != null) {
            mView.get().showReportData(presenter.buildReportItems(response.result), response.result);
        } else {
            mView.get().showError("数据为空");
        }
    }

    @Override
    protected void onError(ApiException e) {
        // Error code 3046 hides the content instead of showing a message, and every other code
        // shows the error's display text.
        if (e.getCode() == 3046) {
            mView.get().hideContent();
        } else {
            mView.get().showError(e.getDisplayMessage());
        }

    }
}
