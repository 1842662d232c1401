/*
 * Fetches punch-card answer statistics for one homework and class, and passes the outcome to the
 * attached PunchCardAnswerView. loadAnswer puts the token, homework id and class id into a
 * parameter map and sends it through the shared request pipeline. The observer sends a usable
 * response to showAnswer and every other outcome to showAnswerError.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo.PunchCardAnswerResponse;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.view.PunchCardAnswerView;

import java.util.HashMap;

public class AnswerPresenter extends BasePresenter<PunchCardAnswerView> {

    public AnswerPresenter(PunchCardAnswerView view) {
        super(view);
    }

    /**
     * Each call sends a new request, with nothing cached or merged, so two calls give two separate
     * view callbacks.
     */
    public void loadAnswer(String token, String hwId, String classId) {
        // These keys are the parameter names the API call receives, so renaming one changes what
        // is sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("hwId", hwId);
        params.put("classId", classId);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getPunchHomeworkCardStatistics(params))
                .subscribe(new MvpDefaultObserver<PunchCardAnswerResponse, PunchCardAnswerView>(mView) {
                    @Override
                    protected void onSuccess(PunchCardAnswerResponse punchCardAnswerResponse) {
                        try {
                            // A response counts as usable only when it is non-null, reports OK and
                            // has a non-null result. Failing any check, for example an OK response
                            // whose result is null, calls showAnswerError with an empty message.
                            if (punchCardAnswerResponse != null && punchCardAnswerResponse.isOK() && punchCardAnswerResponse.result != null) {
                                mView.get().showAnswer(punchCardAnswerResponse);
                            } else {
                                mView.get().showAnswerError("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // The error code is mapped to a default hint text, and that text becomes
                        // the message shown.
                        String errMsg = ERROR.getDefaultHint(e.getCode());
                        mView.get().showAnswerError(errMsg);
                    }
                });
    }
}
