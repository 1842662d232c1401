package com.iflytek.newclass.app_teacher_core.modules.group_management.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.group_management.bean.DeleteGroupResponse;
import com.iflytek.newclass.app_teacher_core.modules.group_management.view.CategoryView;

/**
 * Observer for deleting one group. It keeps the group id because the delete response itself is
 * never read.
 */
class MyGroupActPresenter$2 extends MvpDefaultObserver<DeleteGroupResponse, CategoryView>{
    final MyGroupPresenter presenter;
    final String groupId;

    MyGroupActPresenter$2(MyGroupPresenter presenter, WeakReferenceHelper helper, String groupId) {
        super(helper);
        this.presenter = presenter;
        this.groupId = groupId;
    }

    /**
     * On success the view receives the id stored at creation through showMessage, not anything
     * from the response.
     */
    @Override
    protected void onSuccess(DeleteGroupResponse deleteGroupResponse) {
        mView.get().showMessage(this.groupId);
    }

    /**
     * Failures go to showWarning as display text.
     */
    @Override
    protected void onError(ApiException e) {
        mView.get().showWarning(e.getDisplayMessage());
    }
}
