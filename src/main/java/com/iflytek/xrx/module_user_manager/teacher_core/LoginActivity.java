/*
 * Runs the teacher login in two network steps, with one loading dialog kept open across both. The
 * login button checks both fields and asks LoginPresenter to log in with ROLE_TYPE; on success the
 * login model goes into UserManager, the typed credentials are saved, and TeacherUserPresenter
 * fetches the profile with the new token. Only when the profile arrives does this screen close the
 * dialog, store the profile, open the teacher home through the router and finish. An error in
 * either step closes the dialog and shows a toast, falling back to a string resource when the
 * message is null.
 */
package com.iflytek.xrx.module_user_manager.teacher_core;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_router.RouterUrls;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.teacher.iview.ITeacherUserView;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;
import com.iflytek.xrx.module_user_manager.teacher_core.presenter.LoginPresenter;
import com.iflytek.xrx.module_user_manager.teacher_core.presenter.TeacherUserPresenter;

/**
 * The teacher core's login screen: logs in (main/login of the customer service), loads the
 * teacher's profile, then opens the teacher home.
 */
public class LoginActivity extends BaseMvpActivity implements ILoginView, ITeacherUserView {
    /**
     * Sent with every login and saved with the credentials, so the saved login carries the same
     * role.
     */
    private static final String ROLE_TYPE = "01";
    /**
     * Assigned in initView; the click handlers and onLoginSuccess read them at the moment they
     * run.
     */
    EditText et_username, et_password;
    LoginPresenter mLoginPresenter;
    /**
     * Built on the first login attempt and reused; the login and profile steps share it.
     */
    private LoadingDialog mLoadingDialog;
    private TeacherUserPresenter mTeacherUserPresenter;

    /**
     * A plain start that stacks this screen on the current task.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    /**
     * Clears the existing task and starts this screen in a new one, so Back cannot reach screens
     * that were open before.
     */
    public static void startForBack(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    public void initData() {
        // Both presenters get this activity as their view, so their results arrive in the
        // callbacks below.
        mLoginPresenter = new LoginPresenter(this);
        mTeacherUserPresenter = new TeacherUserPresenter(this);
    }

    @Override
    public void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        // Prefills both fields from the credentials saved after an earlier successful login, if
        // any.
        LoginRequest requestModel = LoginRequest.getLoginModelFromSp(this);
        if (null != requestModel) {
            et_username.setText(requestModel.getLoginName());
            et_password.setText(requestModel.getPassword());
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = et_username.getText().toString();
                String password = et_password.getText().toString();
                // The username is checked first, so when both fields are empty only the username
                // message shows.
                if (StringUtils.isEmpty(username)) {
                    ToastHelper.showToast(LoginActivity.this, "请输入用户名");
                } else if (StringUtils.isEmpty(password)) {
                    ToastHelper.showToast(LoginActivity.this, "请输入密码");
                } else {
                    mLoginPresenter.login(username, password, ROLE_TYPE);
                }
            }
        });
        $(R.id.iv_clear_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.setText("");
            }
        });
        $(R.id.iv_clear_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_username.setText("");
            }
        });
    }

    @Override
    public void onLoginStart() {
        // Not cancelable by touch or Back, so only the error and profile callbacks below close it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build();
        }
        mLoadingDialog.setTitle("正在登录...");
        mLoadingDialog.show();
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        // The login model is stored in UserManager before the profile request starts, and that
        // request uses the model's token.
        LoginModel loginModel = response.result;
        UserManager.INSTANCE.initLoginModel(loginModel);
        mTeacherUserPresenter.getTeacherUser(loginModel.getToken());
        // Saves the fields as they read now, and does so before the profile result, so the
        // credentials stay saved even if the profile step fails.
        LoginRequest.saveLoginModel(this, new LoginRequest(et_username.getText().toString(),
                et_password.getText().toString(), ROLE_TYPE, true));
        // The dialog stays open here; only the profile callbacks close it.
        LoggerStatic.setUserId(loginModel.getUserId());
    }

    @Override
    public void onLoginError(String errorMsg) {
        mLoadingDialog.cancel();
        // A null message falls back to the generic login-failed string.
        ToastHelper.showToast(this, errorMsg == null ? getResources().getString(R.string.user_login_failed) :
                errorMsg);
    }

    /**
     * Nothing to do, because the dialog from the login step is still showing.
     */
    @Override
    public void onTeacherUserStart() {
    }

    @Override
    public void onTeacherUserSuccess(TeacherUserResponse teacherUserResponse) {
        // Ends the flow; finish removes this screen, so Back from the teacher home does not return
        // to login.
        mLoadingDialog.cancel();
        UserManager.INSTANCE.initTeacherUserModel(teacherUserResponse.getResult());
        ToastHelper.showToast(this, R.string.user_login_success);
        UIRouterManager.getInstance().openUri(this, RouterUrls.HOME_TEACHER, null);
        // The user id comes from UserManager, which onLoginSuccess filled.
        UploadHelper.updateUplaodStatus(UserManager.INSTANCE.getUserId());
        finish();
    }

    @Override
    public void onTeacherUserError(String errorMsg) {
        // The login model and saved credentials from the first step stay in place even though the
        // profile failed.
        mLoadingDialog.cancel();
        ToastHelper.showToast(this, errorMsg == null ? getResources().getString(R.string.user_login_failed_init_error) :
                errorMsg);
    }
}
