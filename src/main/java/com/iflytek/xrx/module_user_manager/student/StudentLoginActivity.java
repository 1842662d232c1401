/*
 * Student login screen, prefilled from saved credentials, that checks the two fields and logs in
 * through LoginPresenter. On success it stores the login model in UserManager, saves the typed
 * credentials and requests the student profile with the returned token. Only when the profile
 * arrives does it open the student home and finish. One loading dialog covers both requests and is
 * cancelled by whichever callback ends the chain. In onCreate the screen closes itself unless it
 * is a fresh task root.
 */
package com.iflytek.xrx.module_user_manager.student;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadingDialog;
import com.iflytek.icola.lib_router.RouterUrls;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.special.BackDoorUtils;
import com.iflytek.loggerstatic.LoggerStatic;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.LoginModel;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.common.presenter.LoginPresenter;
import com.iflytek.xrx.module_user_manager.student.iview.IStudentUserView;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;
import com.iflytek.xrx.module_user_manager.student.presenter.StudentUserPresenter;

public class StudentLoginActivity extends BaseMvpActivity implements
        ILoginView, IStudentUserView {
    private static final String EXTRA_ENVIRONMENT = "extra_environment";
    private static final String STU_TOKEN = "token";
    /**
     * Same role value that SplashActivity sends for auto-login.
     */
    private static final String ROLE_TYPE = "02";
    EditText et_username, et_password;
    LoginPresenter mLoginPresenter;
    /**
     * Created on the first login attempt and reused by later attempts.
     */
    private LoadingDialog mLoadingDialog;
    private StudentUserPresenter mStudentUserPresenter;
    private boolean isActivityTaskRoot = true;

    public static void start(Context context) {
        Intent starter = new Intent(context, StudentLoginActivity.class);
        context.startActivity(starter);
    }

    /**
     * CLEAR_TASK with NEW_TASK leaves this as the only activity in its task, so it passes the
     * task-root check in onCreate.
     */
    public static void startForBack(Context context) {
        Intent starter = new Intent(context, StudentLoginActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.user_activity_login;
    }

    @Override
    public void initData() {
        mLoginPresenter = new LoginPresenter(this);
        mStudentUserPresenter = new StudentUserPresenter(this);
    }

    @Override
    public void initView() {
        // setStatusBarColor needs API 21; the layout draws behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        // 初始化上一次登陆的账号密码
        LoginRequest requestModel = LoginRequest.getLoginModelFromSp(StudentLoginActivity.this);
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
                // The username is checked before the password, so with both empty only the
                // username prompt shows. Login starts only when both are non-empty.
                if (StringUtils.isEmpty(username)) {
                    ToastHelper.showToast(StudentLoginActivity.this, "请输入用户名");
                } else if (StringUtils.isEmpty(password)) {
                    ToastHelper.showToast(StudentLoginActivity.this, "请输入密码");
                } else {
                    mLoginPresenter.login(username, password, ROLE_TYPE);
                }
            }
        });

        /*
         *  忘记密码
         */
        $(R.id.tv_forgot_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a toast and nothing else.
                ToastHelper.showToast(StudentLoginActivity.this, "请联系老师重置密码");

            }
        });
        // The two clear icons each empty only their own field.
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
        new BackDoorUtils().setBackDoorView(this, $(R.id.iv_logo), $(R.id.iv_user), $(R.id.iv_password));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //只有在task root才显示登录页面
        isActivityTaskRoot = isActivityTaskRoot();
        if (!isActivityTaskRoot) {
            finish();
        }

    }

    /**
     * 判断当前activity是否是task root且不是被带到前台的
     *
     * @return true，是task root且未被带到前台；否则false
     */
    private boolean isActivityTaskRoot() {
        //初始化的启动时isTaskRoot为true，但是FLAG_ACTIVITY_BROUGHT_TO_FRONT为1<<22,即为 0x00400000
        return isTaskRoot() && (getIntent() == null || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0);
    }

    @Override
    public void onLoginStart() {
        // Cannot be dismissed by touch or back, so the user cannot fire a second login while a
        // request is running.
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
        // The login model arrives in the response's result field.
        LoginModel loginModel = response.result;
        // 使用UserManager管理登录信息
        UserManager.INSTANCE.initLoginModel(loginModel);
        // The dialog stays open during this profile request; it is closed in onStudentUserSuccess
        // or onStudentUserError.
        mStudentUserPresenter.getStudentUser(loginModel.getToken());
        // 保存登录信息
        LoginRequest.saveLoginModel(this, new LoginRequest(et_username.getText().toString(),
                et_password.getText().toString(), ROLE_TYPE, true));
        LoggerStatic.setUserId(loginModel.getUserId());
    }

    @Override
    public void onLoginError(String errorMsg) {
        // Closing the dialog lets the user correct the fields and retry.
        mLoadingDialog.cancel();
        // A null message falls back to the generic login-failed string.
        ToastHelper.showToast(this, errorMsg == null ? getResources().getString(R.string.user_login_failed) :
                errorMsg);
    }

    @Override
    public void onStudentUserStart() {

    }

    @Override
    public void onStudentUserSuccess(StudentUserResponse studentUserResponse) {
        // The profile is stored before routing, and logs are uploaded before this screen finishes.
        mLoadingDialog.cancel();
        UserManager.INSTANCE.initStudentUserModel(studentUserResponse.getResult());
        ToastHelper.showToast(this, R.string.user_login_success);
        // 正常跳转
        UIRouterManager.getInstance().openUri(this, RouterUrls.HOME_STUDENT, null);
        // 登录成功上传缓存的日志
        UploadHelper.updateUplaodStatus(UserManager.INSTANCE.getUserId());
        finish();
    }

    @Override
    public void onStudentUserError(String errorMsg) {
        // The login itself succeeded, but without the profile the user stays on this screen.
        mLoadingDialog.cancel();
        // A null message falls back to the init-error string resource.
        ToastHelper.showToast(this, errorMsg == null ? getResources().getString(R.string.user_login_failed_init_error) :
                errorMsg);
    }
}
