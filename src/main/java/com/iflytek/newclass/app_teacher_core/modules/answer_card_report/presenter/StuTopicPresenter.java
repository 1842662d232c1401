/*
 * Fetches the question details of an answer-card homework and passes them to the view held in
 * mView. loadStuTopic sends only the homework id through the shared network helper. An observer
 * routes the reply to the view's onSuccess or onError.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view.TopicView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.TopicResponse;

import java.util.HashMap;

public class StuTopicPresenter extends BasePresenter<TopicView> {

    public StuTopicPresenter(TopicView mvpView) {
        super(mvpView);
    }

    /**
     * No progress indicator is shown or hidden around this request.
     */
    public void loadStuTopic(String hwId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("hwId", hwId);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi
                .class).getCardHomeworkQuesDetail(params)).subscribe(new MvpDefaultObserver<TopicResponse, TopicView>(mView) {
            @Override
            protected void onSuccess(TopicResponse response) {

                try {
                    // A missing reply, a non-OK status or a null result all go to onError with an
                    // empty message, and exceptions thrown by the view are printed and swallowed.
                    if (response != null && response.isOK() && response.result != null) {
                        mView.get().onSuccess(response);
                    } else {
                        mView.get().onError("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Request failures reach the view as the default hint text for their error code.
                String error = ERROR.getDefaultHint(e.getCode());
                mView.get().onError(error);
            }
        });
    }
}
