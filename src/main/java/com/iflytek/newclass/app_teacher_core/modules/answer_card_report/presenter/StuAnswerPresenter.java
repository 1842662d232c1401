/*
 * Fetches the class-wide report for one question of a homework and shows it in the view held in
 * mView. loadStuAnswer shows progress and sends the homework, class and question ids through the
 * shared network helper. An observer then passes the reply to onSuccess or onError and hides
 * progress on either path.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view.TopicAnswerView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.TopicAnswerResponse;

import java.util.HashMap;

public class StuAnswerPresenter extends BasePresenter<TopicAnswerView> {

    public StuAnswerPresenter(TopicAnswerView mvpView) {
        super(mvpView);
    }

    public void loadStuAnswer(String hwId, String classId, String queId) {
        // Progress is shown before the request is built, so each result path has to call
        // hideProgress.
        mView.get().showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("hwId", hwId);
        params.put("classId", classId);
        params.put("questionId", queId);


        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getClassQuesReport(params)).subscribe(new MvpDefaultObserver<TopicAnswerResponse, TopicAnswerView>(mView) {
            @Override
            protected void onSuccess(TopicAnswerResponse response) {

                try {
                    // Only a reply that exists, reports OK and has a non-null result is passed on;
                    // otherwise onError gets an empty message.
                    if (response != null && response.isOK() && response.result != null) {
                        mView.get().onSuccess(response);
                    } else {
                        mView.get().onError("");
                    }
                    // This runs after either callback, so the indicator stays up until the view
                    // has the outcome.
                    mView.get().hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(ApiException e) {
                // The default hint text for the error code goes to the view, and progress is
                // hidden after it.
                String error = ERROR.getDefaultHint(e.getCode());
                mView.get().onError(error);
                mView.get().hideProgress();
            }
        });
    }
}
