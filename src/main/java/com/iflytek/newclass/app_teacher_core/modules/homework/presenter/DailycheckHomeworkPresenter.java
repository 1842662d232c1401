package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SavePunchHomeworkInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.homework.bean.SavePunchHomeworkInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.homework.view.MessageView;

import io.reactivex.Observable;

/**
 * Presenter that saves punch homework info and reports the outcome through a MessageView.
 */
public class DailycheckHomeworkPresenter extends BasePresenter<MessageView> {
    public DailycheckHomeworkPresenter(MessageView mView) {
        super(mView);
    }

    public void savePunchHomeworkInfo(SavePunchHomeworkInfoRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<SavePunchHomeworkInfoResponse> respObservale = myApi.savePunchHomeworkInfo(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new MvpDefaultObserver<SavePunchHomeworkInfoResponse, MessageView>(mView) {
            @Override
            protected void onSuccess(SavePunchHomeworkInfoResponse response) {
                // This runs only for code 1000, and before the message, so the view records the
                // result before the hint appears.
                if (response.getCode() == 1000) {
                    mView.get().setSaveHomeworkResultSuccess();
                }
                // The hint is shown for every response code. The success and error paths both use
                // message type 1.
                mView.get().showMessage(1, response.getHint());
            }

            @Override
            protected void onError(ApiException e) {
                String message = ERROR.getDefaultHint(e.getCode());
                mView.get().showMessage(1, message);
            }
        });
    }
}
