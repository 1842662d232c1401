/*
 * Handles the reply to the submission list request. It shows loading on start, passes the whole
 * response to the view when its result is non-null, and shows an error text otherwise. It reaches
 * the view through the WeakReferenceHelper handed to the superclass.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo.SubmitInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.individuation_report.view.SubmitInfoView;

class SubmitInfoObserver extends MvpDefaultObserver<SubmitInfoResponse, SubmitInfoView> {

    final IRSubmitPresenter presenter;

    SubmitInfoObserver(IRSubmitPresenter presenter, WeakReferenceHelper referenceHelper) {
        super(referenceHelper);
        this.presenter = presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();

        mView.get().showLoading();
    }

    @Override
    protected void onSuccess(SubmitInfoResponse response) {
        // Checks result but passes the whole response, so the view reads both student lists
        // through response.result.
        if (response.result != null) {
            mView.get().showSubmitInfo(response);
        } else {
            mView.get().showError("数据为空");
        }
    }

    @Override
    protected void onError(ApiException e) {
        mView.get().showError(e.getDisplayMessage());
    }
}
