/*
 * Fetches how students answered each question of one homework in one class and reports the outcome
 * to an AnswerResultView. loadAnswers sends a token/hwId/classId map through NetWorks, and the
 * observer routes the reply to onAnswerLoaded or onAnswerFailed. Unlike the other report
 * presenters it shows no progress indicator, so there is nothing to hide.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.AnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.work_report.view.AnswerResultView;

import java.util.HashMap;

public class AnswerPresenter extends BasePresenter<AnswerResultView> {


    public AnswerPresenter(AnswerResultView mView) {
        super(mView);
    }



    /**
     * 查询作业题目作答情况
     */
    public void loadAnswers(String token, String hwId, String classId) {
        // The map keys are the parameter names sent with getTeaSyncPracticeDetail; HashMap accepts
        // null arguments as values.
        HashMap<String, String> params = new HashMap<>();
        params.put("token",token);
        params.put("hwId",hwId);
        params.put("classId",classId);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getTeaSyncPracticeDetail(params))
                .subscribe(new MvpDefaultObserver<AnswerResponse, AnswerResultView>(mView) {
                    @Override
                    protected void onSuccess(AnswerResponse response) {
                        try {
                            // A reply counts as loaded only when it exists, isOK() holds and
                            // result is non-null; any other case reports failure with an empty
                            // hint.
                            if (response != null && response.isOK() && response.result != null) {
                                mView.get().onAnswerLoaded(response);
                            } else {
                                // 加载失败
                                mView.get().onAnswerFailed("");
                            }
                        } catch (Exception e) {
                            // An exception thrown by a view callback is only printed, so the view
                            // gets no further callback for this request.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // An API or transport error is mapped from its code to a default hint
                        // text, which the view receives through onAnswerFailed.
                        String hint = ERROR.getDefaultHint(e.getCode());
                        mView.get().onAnswerFailed(hint);
                    }
                });
    }
}
