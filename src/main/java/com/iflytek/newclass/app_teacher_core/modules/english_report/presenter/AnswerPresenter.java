/*
 * Presenter that fetches the answer details of one homework for one class and hands them to an
 * EnglishAnswerView. loadAnswers builds a parameter map and sends it through TeacherHomeworkApi
 * via the shared NetWorks and ServiceManager singletons. The observer then routes a usable
 * response to showAnswer and anything else to showError.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.english_report.view.EnglishAnswerView;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo.EnglishAnswerResponse;

import java.util.HashMap;

public class AnswerPresenter extends BasePresenter<EnglishAnswerView> {
    public AnswerPresenter(EnglishAnswerView view) {
        super(view);
    }

    public void loadAnswers(String token, String hwId, String classId) {

        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("hwId", hwId);
        map.put("classId", classId);
        NetWorks.getInstance()
                .commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getEnglishAnswerDetail(map))
                .subscribe(new MvpDefaultObserver<EnglishAnswerResponse, EnglishAnswerView>(mView) {
                    @Override
                    protected void onSuccess(EnglishAnswerResponse response) {
                        try {
                            // A response counts as usable only when it exists, isOK reports
                            // success and result is non-null; otherwise the view gets an empty
                            // message.
                            if (response != null && response.isOK() && response.result != null) {
                                mView.get().showAnswer(response);
                            } else {
                                mView.get().showError("");
                            }
                        } catch (Exception e) {
                            // Exceptions thrown while updating the view are printed and not passed
                            // back to the view.
                            e.printStackTrace();

                        }

                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The shown text comes from the error code through ERROR.getDefaultHint,
                        // not from the exception message.
                        String message = ERROR.getDefaultHint(e.getCode());
                        mView.get().showError(message);
                    }
                });
    }

}
