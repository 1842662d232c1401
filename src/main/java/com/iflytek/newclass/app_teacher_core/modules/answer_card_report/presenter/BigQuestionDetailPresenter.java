/*
 * Requests one student's answer-card homework report and passes it to the view held in mView. The
 * token and two ids go into a parameter map, the request runs through the shared network helper,
 * and an observer sends the outcome to onDetailLoaded or onDetailError.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view.BigQuestionDetailView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.BigQuestionDetailResponse;

import java.util.HashMap;

public class BigQuestionDetailPresenter extends BasePresenter<BigQuestionDetailView> {
    public BigQuestionDetailPresenter(BigQuestionDetailView mvpView) {
        super(mvpView);
    }

    public void loadBigQuestionDetail(String sessionId, String hwId, String stuHwId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", sessionId);
        params.put("hwId", hwId);
        params.put("stuHwId", stuHwId);


        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi
                .class).getCardHomeworkReportByStudent(params)).subscribe(new MvpDefaultObserver<BigQuestionDetailResponse, BigQuestionDetailView>(mView) {
            @Override
            protected void onSuccess(BigQuestionDetailResponse response) {
                try {
                    // Only a reply that exists, reports OK and has a non-null result counts as
                    // loaded; anything else reports an error with an empty message.
                    if (response != null && response.isOK() && response.getResult() != null) {
                        mView.get().onDetailLoaded(response);
                    } else {
                        mView.get().onDetailError("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            protected void onError(ApiException e) {
                // The failure's error code is turned into a default hint text before it reaches
                // the view.
                String error = ERROR.getDefaultHint(e.getCode());
                mView.get().onDetailError(error);
            }
        });
    }
}
