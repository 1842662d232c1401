package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SetAssignHomeworkTypeFiltersResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.PhaseView;

/**
 * On a successful save, only showLoading is called on the view. Failures go to showToast4 rather
 * than showError.
 */
class AssignHomeworkTypeFilterPresenter$2 extends MvpDefaultObserver<SetAssignHomeworkTypeFiltersResponse,PhaseView> {

    final AssignHomeworkTypeFilterPresenter this$0;

    AssignHomeworkTypeFilterPresenter$2(AssignHomeworkTypeFilterPresenter assignHomeworkTypeFilterPresenter, WeakReferenceHelper helper) {
        super(helper);
        this.this$0 = assignHomeworkTypeFilterPresenter;
    }

    @Override
    protected void onSuccess(SetAssignHomeworkTypeFiltersResponse response) {
        mView.get().showLoading();
    }

    @Override
    protected void onError(ApiException exception) {
        // The hint comes only from the error code, so the exception message is never shown.
        String hint = ERROR.getDefaultHint(exception.getCode());
        mView.get().showToast4(hint);
    }
}
