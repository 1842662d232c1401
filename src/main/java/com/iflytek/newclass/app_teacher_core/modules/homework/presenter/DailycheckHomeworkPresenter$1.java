package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SavePunchHomeworkInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.MessageView;

/**
 * Observer for saving punch homework info. Its enclosing presenter is DailycheckHomeworkPresenter.
 */
class DailycheckHomeworkPresenter$1 extends MvpDefaultObserver<SavePunchHomeworkInfoResponse, MessageView>{

    final DailycheckHomeworkPresenter this$0;


    DailycheckHomeworkPresenter$1(DailycheckHomeworkPresenter GetOralInfoPresenter, WeakReferenceHelper helper) {
        super(helper);
        this.this$0 = GetOralInfoPresenter;
    }

    @Override
    protected void onSuccess(SavePunchHomeworkInfoResponse response) {
        mView.get().showError(response.getResult().getDraftId());

    }

    @Override
    protected void onError(ApiException exception) {
        // Save failures reach the view only through showMessage, with the default hint for the
        // error code.
        String hint = ERROR.getDefaultHint(exception.getCode());
        mView.get().showMessage(hint);

    }
}
