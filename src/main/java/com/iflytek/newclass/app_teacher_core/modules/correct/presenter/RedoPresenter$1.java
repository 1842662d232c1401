package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectNoticeView;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.ReDoResponse;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * Observer for a redo request on one student's homework.
 */
class RedoPresenter$1
        extends MvpDefaultObserver<ReDoResponse, CorrectNoticeView> {

    final RedoPresenter this$0;

    final String stu_hw_id;

    final String studentId;

    RedoPresenter$1(RedoPresenter redoPresenter, WeakReferenceHelper helper, String str, String str2) {
        super(helper);
        this.this$0 = redoPresenter;
        this.stu_hw_id = str;
        this.studentId = str2;
    }

    @Override
    protected void onSuccess(ReDoResponse reDoResponse) {
        this.mView.get().hideProgress();
        // Once the redo succeeds, local correction data for this user, homework and student is
        // cleared before the view drops the student.
        UploadHelper.clearCorrectInfo(UserManager.INSTANCE.getUserId(), this.stu_hw_id, this.studentId);
        this.mView.get().onRedoSuccess(this.studentId);
    }

    @Override
    protected void onError(ApiException apiException) {
        this.mView.get().hideProgress();
        // Progress is hidden on both outcomes. The notice uses the default hint for the error code
        // rather than the server message.
        this.mView.get().onRedoError(ERROR.getDefaultHint(apiException.getCode()));
    }
}
