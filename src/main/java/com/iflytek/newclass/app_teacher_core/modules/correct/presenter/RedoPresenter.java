package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;


import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.ReDoRequest;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectNoticeView;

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
                        .redoCardHomeworkByStudent(reDoRequest.getParams())).subscribe(new RedoPresenter$1(this, mView, stuHwId, stuId));
    }
}
