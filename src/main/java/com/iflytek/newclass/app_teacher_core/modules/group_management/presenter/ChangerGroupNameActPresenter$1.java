package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.UpdateGroupInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.MessageView;

/**
 * Observer for renaming a group. The response body is never read; only success is reported.
 */
class ChangerGroupNameActPresenter$1 extends MvpDefaultObserver<UpdateGroupInfoResponse,MessageView>{
    final UpdateGroupInfoPresenter presenter;
    ChangerGroupNameActPresenter$1(UpdateGroupInfoPresenter presenter, WeakReferenceHelper helper) {
        super(helper);
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(UpdateGroupInfoResponse updateGroupInfoResponse) {
        mView.get().showProgress3();
    }

    /**
     * Errors reach the view only as their display message text.
     */
    @Override
    protected void onError(ApiException e) {
        mView.get().showMessage(e.getDisplayMessage());
    }
}
