/*
 * Fetches a question's per-student mistake details and reports the outcome to the attached
 * StuErrorView. fetchStuErrorInfo turns the request's params into a TeacherHomeworkApi call, sends
 * it through NetWorks and subscribes an observer. That observer routes the reply to the view's
 * onSuccess or onError and then hides progress.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_error_info.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.vo.StuErrorRequest;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.vo.StuErrorResponse;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.view.StuErrorView;

public class StuErrorPresenter extends BasePresenter<StuErrorView> {

    public StuErrorPresenter(StuErrorView view) {
        super(view);
    }

    public void fetchStuErrorInfo(StuErrorRequest vo) {


        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getPunchHomeworkCardDetailsByQuestion(vo.getParams())).subscribe(new MvpDefaultObserver<StuErrorResponse, StuErrorView>(mView) {
            @Override
            protected void onSuccess(StuErrorResponse baseResponse) {
                try {
                    // A null body, a not-OK status or a missing result all count as failure, so
                    // onSuccess always receives a non-null result.
                    if (baseResponse != null && baseResponse.isOK() && baseResponse.result != null) {
                        mView.get().onSuccess(baseResponse);
                    } else {
                        // This failure path passes an empty message rather than a hint.
                        mView.get().onError("");
                    }

                } catch (Exception e) {
                    // An exception thrown by a view callback is printed and swallowed rather than
                    // propagated to the observer.
                    e.printStackTrace();
                } finally {
                    // Runs even if a view callback throws, so progress is hidden on every outcome
                    // of a delivered reply.
                    mView.hideProgress();
                }
            }

            @Override
            protected void onError(ApiException e) {
                // The message is looked up from the error code, not taken from the exception text.
                String errorMsg = ERROR.getDefaultHint(e.getCode());
                mView.get().onError(errorMsg);
                mView.hideProgress();
            }
        });

    }

}
