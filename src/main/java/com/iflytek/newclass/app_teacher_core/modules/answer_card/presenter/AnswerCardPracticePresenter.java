/*
 * Sends an answer-card homework save request and reports the outcome to an AnswerCardMessageView.
 * The request's parameters go to the TeacherHomeworkApi service through the shared NetWorks
 * sender. Success hands the returned draft id to the view, and failure shows a hint chosen by
 * error code.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.bean.SaveAnswerCardHomeworkArrangeInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.bean.SaveAnswerCardHomeworkArrangeInfoResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card.view.AnswerCardMessageView;

public class AnswerCardPracticePresenter extends BasePresenter<AnswerCardMessageView> {
    public AnswerCardPracticePresenter(AnswerCardMessageView view) {
        super(view);
    }

    /**
     * The request's parameters are fetched once, when the call is built. Results arrive through
     * the observer, not as a return value, so callers must rely on showTitle or showMessage.
     */
    public void saveArrangeInfo(SaveAnswerCardHomeworkArrangeInfoRequest saveAnswerCardHomeworkArrangeInfoRequest) {
        NetWorks
                .getInstance()
                .commonSendRequest(
                        ServiceManager
                                .getInstance()
                                .getService(TeacherHomeworkApi.class)
                                .saveAnswerCardHomeworkArrangeInfo(
                                        saveAnswerCardHomeworkArrangeInfoRequest.getParams())
                )
                .subscribe(new MvpDefaultObserver<SaveAnswerCardHomeworkArrangeInfoResponse,
                        AnswerCardMessageView>(mView) {
                    @Override
                    protected void onSuccess(SaveAnswerCardHomeworkArrangeInfoResponse response) {
                        // The draft id from the response result is what the view receives as its
                        // title value, so a later save can reuse it via setDraftId.
                        mView.get().showTitle(response.getResult().getDraftId());
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Only the error code is used; the message shown is the library's default
                        // hint for that code, not any text carried by the exception.
                        String defaultHint = ERROR.getDefaultHint(e.getCode());
                        mView.get().showMessage(defaultHint);
                    }
                });
    }
}
