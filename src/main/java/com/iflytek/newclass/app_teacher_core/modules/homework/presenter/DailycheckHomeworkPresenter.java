/*
 * Sends the punch homework info to TeacherHomeworkApi and reports the outcome to a MessageView.
 * savePunchHomeworkInfo is the only entry point. It sends the request through
 * NetWorks.commonSendRequest and hands the answer to a static nested observer that reaches the
 * view only through the presenter's view helper.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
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

import retrofit2.adapter.rxjava2.Result;

public class DailycheckHomeworkPresenter extends BasePresenter<MessageView> {
    public DailycheckHomeworkPresenter(MessageView mView) {
        super(mView);
    }

    /**
     * The request's params go to savePunchHomeworkInfo unchanged. Nothing is returned; the view
     * hears back only through the observer's callbacks.
     */
    public void savePunchHomeworkInfo(SavePunchHomeworkInfoRequest request) {
        TeacherHomeworkApi myApi = ServiceManager.getInstance().getService(TeacherHomeworkApi.class);
        Observable<Result<SavePunchHomeworkInfoResponse>> respObservale = myApi.savePunchHomeworkInfo(request.getParams());

        NetWorks.getInstance().commonSendRequest(respObservale).subscribe(new SavePunchHomeworkObserver(this, mView));
    }

    /**
     * Observer for saving punch homework info. Its enclosing presenter is DailycheckHomeworkPresenter.
     */
    private static class SavePunchHomeworkObserver extends MvpDefaultObserver<SavePunchHomeworkInfoResponse, MessageView>{

        /**
         * Kept as an explicit field because the nested class is static and has no implicit link to
         * the presenter.
         */
        final DailycheckHomeworkPresenter presenter;


        SavePunchHomeworkObserver(DailycheckHomeworkPresenter presenter, WeakReferenceHelper helper) {
            super(helper);
            this.presenter = presenter;
        }

        @Override
        protected void onSuccess(SavePunchHomeworkInfoResponse response) {
            // On success, the draft id from the server's result is passed to the view through
            // showError. getResult() is read without a null check, so a success must carry a
            // result object.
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
}
