/*
 * Runs the two network calls of the password-reset flow: one asks the server for a phone
 * verification code, the other submits a code-checked password reset. Both build a call on
 * TeacherHomeworkApi from the request's getParams(), send it through NetWorks.commonSendRequest,
 * and subscribe an MvpDefaultObserver bound to the shared view reference mView. In both, failures
 * are turned into hint text by ERROR.getDefaultHint from the ApiException code. Nothing here ties
 * the two calls together, so the caller decides their order.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.presenter;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.newclass.app_teacher_core.api.TeacherHomeworkApi;
import com.iflytek.newclass.app_teacher_core.modules.my.view.TeacherProfileView;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetVerificationCodeRequest;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetVerificationCodeResponse;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.ResetPasswordRequest;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.ResetPasswordResponse;

public class ForgetPasswordPresenter extends BasePresenter<TeacherProfileView> {

    public ForgetPasswordPresenter(TeacherProfileView iView) {
        super(iView);
    }

    /**
     * On success only showLoading is called on the view, and the response body is not read;
     * failures appear as a toast.
     */
    public void requestVerificationCode(GetVerificationCodeRequest getVerificationCodeRequest) {
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).getPhoneValidateCode(getVerificationCodeRequest.getParams())).subscribe(new MvpDefaultObserver<GetVerificationCodeResponse, TeacherProfileView>(mView) {
            @Override
            protected void onSuccess(GetVerificationCodeResponse response) {
                mView.get().showLoading();
            }

            @Override
            protected void onError(ApiException apie) {
                String error = ERROR.getDefaultHint(apie.getCode());
                mView.get().showToast(error);
            }
        });
    }

    /**
     * Success only calls hideLoading and ignores the response; unlike the code request, failures
     * go to showError instead of a toast.
     */
    public void resetPassword(ResetPasswordRequest resetPasswordRequest) {
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(TeacherHomeworkApi.class).validatePhoneCodeResetPassword(resetPasswordRequest.getParams())).subscribe(new MvpDefaultObserver<ResetPasswordResponse, TeacherProfileView>(mView) {
            @Override
            protected void onSuccess(ResetPasswordResponse response) {
                mView.get().hideLoading();
            }

            @Override
            protected void onError(ApiException apie) {
                String error = ERROR.getDefaultHint(apie.getCode());
                mView.get().showError(error);
            }
        });
    }
}
