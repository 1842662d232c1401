/*
 * Sends login requests for a login screen and reports the outcome through ILoginView. Credentials
 * are encrypted before the request is built, because LoginRequest's three-argument constructor
 * stores them unchanged. The plain login path only forwards the server reply. The splash path
 * chains a second request for the student profile. Between the two requests it stores the login
 * result, the saved credentials and the logging user id, and it calls back only after both
 * requests finish.
 */
package com.iflytek.xrx.module_user_manager.common.presenter;

import android.annotation.SuppressLint;

import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.presenter.BasePresenter;
import com.iflytek.icola.lib_utils.EncryptUtil;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.xrx.module_user_manager.common.CommonService;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserRequest;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import retrofit2.adapter.rxjava2.Result;

public class LoginPresenter extends BasePresenter<ILoginView> {

    public LoginPresenter(ILoginView view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void login(String loginName, String password, String roleType){
        // Encrypting here makes the request fields match the encrypted form that the getters
        // decrypt.
        LoginRequest request = new LoginRequest(EncryptUtil.encryRC4String(loginName), EncryptUtil.encryRC4String(password), roleType);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(CommonService.class).login(request.getParams())
        ).subscribe(new MvpDefaultObserver<LoginResponse, ILoginView>(mView) {
            @Override
            protected void onStart() {
                // Keeps the base observer's start handling before telling the view that the login
                // has begun.
                super.onStart();
                mView.get().onLoginStart();
            }

            @Override
            protected void onSuccess(LoginResponse response) {
                // Hands the whole reply to the view; this path does not store the login model or
                // the credentials itself.
                mView.get().onLoginSuccess(response);
            }

            @Override
            protected void onError(ApiException e) {
                mView.get().onLoginError(e.getDisplayMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loginForStuSplash(final String loginName, final String password, final String roleType){
        LoginRequest request = new LoginRequest(EncryptUtil.encryRC4String(loginName), EncryptUtil.encryRC4String(password), roleType);
        NetWorks.getInstance().commonSendRequest(
                ServiceManager.getInstance().getService(CommonService.class).login(request.getParams())
        ).flatMap(new Function<Result<LoginResponse>, Observable<Result<StudentUserResponse>>>() {
            @Override
            public Observable<Result<StudentUserResponse>> apply(Result<LoginResponse> result) throws Exception {
                LoginResponse loginResponse = result.response().body();
                LoginModel loginModel = loginResponse.result;
                // Stores the login result in the shared user manager before the second request is
                // sent.
                UserManager.INSTANCE.initLoginModel(loginModel);
                // Built from the raw arguments with encryption enabled, which gives the same
                // encrypted fields as the request sent above, and then saved to preferences.
                LoginRequest loginRequest = new LoginRequest(loginName, password, roleType, true);
                LoginRequest.saveLoginModel(mView.getAppContext(), loginRequest);
                LoggerStatic.setUserId(loginModel.getUserId());
                //获取学生用户信息
                StudentUserRequest studentUserRequest = new StudentUserRequest();
                // The student profile request carries the token that login just returned.
                studentUserRequest.setToken(loginModel.getToken());
                return NetWorks.getInstance().commonSendRequest(
                        ServiceManager.getInstance().getService(CommonService.class).getStudentUser(studentUserRequest.getParams()));
            }
        }).subscribe(new MvpDefaultObserver<StudentUserResponse, ILoginView>(mView) {

            // There is no onStart override here, so the view's onLoginStart is not called on the
            // splash path.
            @Override
            protected void onSuccess(StudentUserResponse result) {
                UserManager.INSTANCE.initStudentUserModel(result.getResult());
                // The view receives null instead of a LoginResponse here, so its onLoginSuccess
                // must accept null.
                mView.get().onLoginSuccess(null);
            }

            @Override
            protected void onError(ApiException e) {
                // A failure in either the login request or the student request arrives here as one
                // display message.
                mView.get().onLoginError(e.getDisplayMessage());
            }
        });
    }

}
