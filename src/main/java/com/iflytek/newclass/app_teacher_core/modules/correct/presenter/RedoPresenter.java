package com.iflytek.newclass.app_teacher_core.modules.correct.presenter;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.event.ArchitechEvent;
import com.iflytek.icola.lib_base.event.EventBus2;
import com.iflytek.icola.lib_base.net.EmptyBean;
import com.iflytek.icola.lib_base.net.NetException;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.RequestSingleObserver;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.EventConstants;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.vo.ReDoRequest;
import com.iflytek.newclass.app_teacher_core.modules.correct.view.CorrectNoticeView;

public class RedoPresenter extends BasePresenter<CorrectNoticeView> {

    public RedoPresenter(CorrectNoticeView view) {
        super(view);
    }

    /**
     * Asks the server to let one student redo the card homework. On success it broadcasts a redo
     * event and moves the view on; on failure it shows the server message in a dialog.
     */
    public void redo(String srcId, final String stuId, final String redoReason) {
        // The progress shown here is dismissed in both the success and the error callback.
        mView.get().showProgress(false);
        ReDoRequest reDoRequest = new ReDoRequest(srcId,stuId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class)
                        .redoCardHomeworkByStudent(reDoRequest.getParams())).subscribe(new RequestSingleObserver<EmptyBean>(mView) {
                    @Override
                    public void onDealData(EmptyBean responseData) {
                        mView.get().dismissProgress();
                        // The event is sticky, so a screen that subscribes after it was posted
                        // still receives it. "content" is only present when a reason was given, so
                        // receivers must treat it as optional.
                        ArchitechEvent event = new ArchitechEvent(EventConstants.CARD_HOMEWORK_REDO);
                        event.putValue("stuId",stuId);
                        if (!TextUtils.isEmpty(redoReason)) {
                            event.putValue("content", redoReason);
                        }
                        EventBus2.postSticky(event);
                        mView.get().selectNextAction(true);
                    }

                    @Override
                    public void onError(NetException e) {
                        mView.get().dismissProgress();
                        mView.get().showDialog("提示", e.getMessage(), "确定", null);
                    }
                });
    }
}
