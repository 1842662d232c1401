/*
 * Logs a user in through the loginCore endpoint and reports the outcome to the ILoginView held in
 * mView. The login method sends one request and relays start, the LoginResponse or the error text.
 * The loginForStuSplash method chains two requests. After login it sets up the shared UserManager,
 * saves the credentials, sets the LoggerStatic user id and fetches the student user with the new
 * token. The view hears of success only after both requests finish.
 */
package com.iflytek.xrx.module_user_manager.teacher_core.presenter;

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

/**
 * 登录接口
 */
public class LoginPresenter extends BasePresenter<ILoginView> {

    public LoginPresenter(ILoginView iLoginView) {
        super(iLoginView);
    }

    /**
     * Username and password pass through EncryptUtil.encryRC4String before going into the request;
     * roleType goes in unchanged.
     */
    public void login(String username, String password, String roleType) {
        LoginRequest request = new LoginRequest(EncryptUtil.encryRC4String(username),
                EncryptUtil.encryRC4String(password), roleType);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService(CommonService.class).loginCore(request.getParams()))
                .subscribe(new MvpDefaultObserver<LoginResponse, ILoginView>(mView) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // onLoginStart fires after the base start hook, before any reply arrives.
                        mView.get().onLoginStart();
                    }

                    @Override
                    protected void onSuccess(LoginResponse response) {
                        mView.get().onLoginSuccess(response);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // Failures reach the view as display text only.
                        mView.get().onLoginError(e.getDisplayMessage());
                    }
                });
    }

    /**
     * 闪屏页进入老学生端接口（自动登录）
     *
     * @param username
     * @param password
     * @param roleType
     */
    public void loginForStuSplash(String username, String password, String roleType) {
        // Builds the same encrypted request as login; the plain arguments stay captured for saving
        // later. There is no onStart override on this path, so onLoginStart is not called.
        LoginRequest request = new LoginRequest(EncryptUtil.encryRC4String(username),
                EncryptUtil.encryRC4String(password), roleType);
        NetWorks.getInstance().commonSendRequest(ServiceManager.getInstance().getService
                (CommonService.class)
                .loginCore(request.getParams()))
                .flatMap(new Function<Result<LoginResponse>, Observable<Result<StudentUserResponse>>>() {
                    @Override
                    public Observable<Result<StudentUserResponse>> apply(Result<LoginResponse> loginResponseResult) throws Exception {
                        LoginResponse loginResponse = loginResponseResult.response().body();
                        // The LoginModel from this body feeds every later step: UserManager, the
                        // logger user id and the token.
                        LoginModel loginModel = loginResponse.result;
                        // UserManager初始化操作
                        UserManager.INSTANCE.initLoginModel(loginModel);
                        // 保存登录信息
                        LoginRequest needSaveRequest = new LoginRequest(username, password, roleType, true);
                        // The saved request holds the plain username and password, not the
                        // encrypted ones, plus a true fourth argument. It is stored through the
                        // view's app context.
                        LoginRequest.saveLoginModel(mView.getAppContext(), needSaveRequest);
                        // LoggerStatic初始化操作
                        LoggerStatic.setUserId(loginModel.getUserId());
                        // 获取用户信息
                        StudentUserRequest studentUserRequest = new StudentUserRequest();
                        // The student user request needs the token from this login, so it can only
                        // run after the login reply.
                        studentUserRequest.setToken(loginModel.getToken());
                        // Returning the second request makes the subscriber see its result instead
                        // of the login's. The side effects above have already run even if this
                        // call then fails.
                        return NetWorks.getInstance()
                                .commonSendRequest(ServiceManager.getInstance().getService(CommonService.class).getStudentUser(studentUserRequest.getParams()));
                    }
                })
                .subscribe(new MvpDefaultObserver<StudentUserResponse, ILoginView>(mView) {
                    @Override
                    protected void onSuccess(StudentUserResponse studentUserResponse) {
                        // 初始化UserManager的StudentUserModel
                        UserManager.INSTANCE.initStudentUserModel(studentUserResponse.getResult());
                        // Null is passed as the response, so the view's onLoginSuccess must accept
                        // null here; the user data now sits in UserManager.
                        mView.get().onLoginSuccess(null);
                    }

                    @Override
                    protected void onError(ApiException e) {
                        // A failure from either step that reaches the observer is reported as
                        // display text.
                        mView.get().onLoginError(e.getDisplayMessage());
                    }
                });
    }

}
