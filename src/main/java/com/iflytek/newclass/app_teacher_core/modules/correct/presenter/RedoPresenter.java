package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;


import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.ReDoRequest;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectNoticeView;
import com.iflytek.newclass.app_teacher_core.modules.stu_report.model.vo.ReDoResponse;
import com.iflytek.xrx.module_user_manager.common.UserManager;

public class RedoPresenter extends BasePresenter<CorrectNoticeView> {

    public RedoPresenter(CorrectNoticeView view) {
        super(view);
    }

    /**
     * Asks the server to let one student redo the card homework. On success the local correction
     * data of that student homework is cleared and the view drops the student; on failure the view
     * gets the default hint for the error code.
     */
    public void redo(String srcId, final String stuId, final String stuHwId) {
        // The progress shown here is hidden in both the success and the error callback.
        mView.get().showProgress(false);
        ReDoRequest reDoRequest = new ReDoRequest(srcId,stuId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .redoCardHomeworkByStudent(reDoRequest.getParams())).subscribe(new RedoObserver(this, mView, stuHwId, stuId));
    }

    /**
     * Observer for a redo request on one student's homework.
     */
    private static class RedoObserver
            extends MvpDefaultObserver<ReDoResponse, CorrectNoticeView> {

        final RedoPresenter presenter;

        final String stu_hw_id;

        final String studentId;

        RedoObserver(RedoPresenter redoPresenter, WeakReferenceHelper helper, String stuHwId, String studentId) {
            super(helper);
            this.presenter = redoPresenter;
            this.stu_hw_id = stuHwId;
            this.studentId = studentId;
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
}
