/*
 * Loads the submit and check status lists for one homework in one class and drives
 * SubmitStatusView. loadStatus shows progress, sends the request through NetWorks, then hands the
 * response to showStatus or shows an error. A response counts as usable only when it is non-null,
 * isOK() and has a result; otherwise showError gets an empty hint. Request failures reach onError,
 * which turns the error code into a default hint. Progress is hidden when onSuccess ends and after
 * the error is shown in onError.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo.SubmitCheckStatusRequest;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo.SubmitCheckStatusResponse;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.view.SubmitStatusView;

import io.reactivex.Observable;
import retrofit2.adapter.rxjava2.Result;

/**
 * 获取学生提交批改状态
 */
public class SubmitCheckStatusPresenter extends BasePresenter<SubmitStatusView> {

    public SubmitCheckStatusPresenter(SubmitStatusView iView) {
        super(iView);
    }

    public void loadStatus(String token, String hwId, String classId) {
        // Progress is shown before the request so that either callback can hide it.
        mView.showProgress();
        SubmitCheckStatusRequest request = new SubmitCheckStatusRequest(token, hwId, classId);
        Observable<Result<SubmitCheckStatusResponse>> responseObservable = ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getStuSubmitCheckStatus(request.getParams());
        NetWorks.getInstance()
                .commonSendRequest(responseObservable)
                .subscribe(new MvpDefaultObserver<SubmitCheckStatusResponse, SubmitStatusView>(mView) {

                    @Override
                    protected void onSuccess(SubmitCheckStatusResponse submitCheckStatusResponse) {
                        // The try/finally hides progress even if the view throws; such exceptions
                        // are only printed.
                        try {
                            // Checks are ordered so isOK() and result are only read on a non-null
                            // response.
                            if (submitCheckStatusResponse == null
                                    || !submitCheckStatusResponse.isOK()
                                    || submitCheckStatusResponse.result == null) {
                                mView.get().showError("");
                            } else {
                                mView.get().showStatus(submitCheckStatusResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            mView.hideProgress();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // ERROR.getDefaultHint turns the exception's code into the shown text;
                        // progress is hidden only after showError returns.
                        String hit = ERROR.getDefaultHint(e.getCode());
                        mView.get().showError(hit);
                        mView.hideProgress();
                    }
                });
    }

}
