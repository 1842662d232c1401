/*
 * Student launch screen that asks CheckUpdateInfoPresenter for a newer version and only signs in
 * from that check's callbacks. An error, no new version, a cancel, or an ensure without usable
 * update info all lead to the same decision. An intent carrying fromOut logs in at once; otherwise
 * the screen closes unless it is a fresh task root, and dealLogin runs. dealLogin either decrypts
 * credentials from the intent or reuses saved ones, or else opens the login screen after a delay.
 * A successful login or an already signed-in matching account goes to a home page chosen by the
 * business field, and DesktopReceiver relaunches this screen in a cleared task with external
 * extras.
 */
package com.iflytek.xrx.module_user_manager.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.icola.lib_base.helpers.DialogFragmentHelper;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_router.RouterUrls;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.icola.lib_utils.EncryptUtil;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.UpdateActivity;
import com.iflytek.lib_update.UpdateFragment;
import com.iflytek.lib_update.iview.ICheckUpdateInfoView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;
import com.iflytek.lib_update.presenter.CheckUpdateInfoPresenter;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.common.iview.ILoginView;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginRequest;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.common.presenter.LoginPresenter;

/**
 * 启动页
 */
public class SplashActivity extends BaseMvpActivity implements UpdateFragment.UpdateDialogButtonClickListener,
        ICheckUpdateInfoView, ILoginView {
    /**
     * Passed as the role to every loginForStuSplash call made here.
     */
    private static final String ROLE_TYPE = "02";

    /**
     * Refreshed from isActivityTaskRoot right before each finish-or-login decision.
     */
    private boolean isActivityTaskRoot = true;

    /**
     * hwId, stuHwId and hwType are read from the intent only when business is 4, and are then
     * appended to the homework route.
     */
    private String hwId;
    private String stuHwId;
    /**
     * Stays 0 unless an external intent sets it; 0 and any unknown value select the default
     * student home route.
     */
    private int business = 0;
    private int hwType;

    /**
     * Built and configured on the first onNewVersion only; later calls reuse it as it is and just
     * show it again.
     */
    private UpdateFragment mUpdateFragment;
    /**
     * Stays null until onNewVersion runs; onClickEnsure treats null as unusable update info and
     * falls back to logging in.
     */
    private CheckUpdateInfoModel checkUpdateInfoModel;
    private LoginPresenter mLoginPresenter;

    @Override
    public int layoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        mLoginPresenter = new LoginPresenter(this);
    }

    @Override
    public void initView() {
        // setStatusBarColor needs API 21. The flags let the layout draw behind the status and
        // navigation bars, with a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Login does not start here; each callback of this update check decides whether to log in,
        // show the update dialog or finish.
        super.onCreate(savedInstanceState);

        //检查版本更新，在更新检查的回调中执行登录
        new CheckUpdateInfoPresenter(SplashActivity.this).getCheckUpdateInfo("STU01", String.valueOf(TDevice.getVersionCode()));
    }

    /**
     * A failed update check does not block startup; it takes the same path as "no new version".
     */
    @Override
    public void onCheckUpdateInfoError(String errorMsg) {
        // 三方调用时直接登录，否则不是task root时关闭activity
        if (getIntent().hasExtra("fromOut")) {
            dealLogin(getIntent());
        } else {
            isActivityTaskRoot = isActivityTaskRoot();
            if (!isActivityTaskRoot) {
                finish();
            } else {
                dealLogin(getIntent());
            }
        }
    }

    @Override
    public void onNewVersion(CheckUpdateInfoModel checkUpdateInfoModel) {
        // Stored before the dialog is built, so onClickEnsure can read the update type and version
        // code later.
        this.checkUpdateInfoModel = checkUpdateInfoModel;
        if (null == mUpdateFragment) {
            mUpdateFragment = UpdateFragment.newInstance(checkUpdateInfoModel.updateDesc, checkUpdateInfoModel.versionName);
            mUpdateFragment.setCancelable(false);
            // A versionCode of 10000 hides the title and version name and sets custom ensure text;
            // otherwise the default text is kept.
            if (this.checkUpdateInfoModel.versionCode == 10000) {
                mUpdateFragment.setEnabledTitle(false);
                mUpdateFragment.setEnabledVersionName(false);
                mUpdateFragment.setEnsureString("升级为智学网");
            } else {
                mUpdateFragment.setEnabledTitle(true);
                mUpdateFragment.setEnabledVersionName(true);
                mUpdateFragment.setEnsureString("");
            }
            // Type 1 can never be cancelled. Every other type can be cancelled unless versionCode
            // is 10000. For example, type 3 with versionCode 205 can be cancelled, but type 2 with
            // 10000 cannot.
            switch (checkUpdateInfoModel.updateType) {
                case 1:
                    mUpdateFragment.setCancelEnabled(false);
                    break;
                case 2:
                case 3:
                case 4:
                    mUpdateFragment.setCancelEnabled(this.checkUpdateInfoModel.versionCode != 10000);
                    break;
                default:
                    mUpdateFragment.setCancelEnabled(this.checkUpdateInfoModel.versionCode != 10000);
                    break;
            }
            mUpdateFragment.setUpdateDialogButtonClickListener(this);
        }
        // Shown on every call, whether the fragment was just built or reused.
        DialogFragmentHelper.showFragmentDialog(mUpdateFragment, getSupportFragmentManager(), "update");
    }

    @Override
    public void onNoNewVersion(CheckUpdateInfoModel checkUpdateInfoModel) {
        if (getIntent().hasExtra("fromOut")) {
            dealLogin(getIntent());
        } else {
            isActivityTaskRoot = isActivityTaskRoot();
            if (!isActivityTaskRoot) {
                finish();
            } else {
                dealLogin(getIntent());
            }
        }
    }

    /**
     * Declining the update carries on with the same login decision as when there is no new
     * version.
     */
    @Override
    public void onClickCancel() {
        if (getIntent().hasExtra("fromOut")) {
            dealLogin(getIntent());
        } else {
            isActivityTaskRoot = isActivityTaskRoot();
            if (!isActivityTaskRoot) {
                finish();
            } else {
                dealLogin(getIntent());
            }
        }
    }

    @Override
    public void onClickEnsure() {
        // Without update info there is nothing to download, so the user is told to update by hand
        // and startup goes on.
        if (null == checkUpdateInfoModel) {
            ToastHelper.showToast(this, "新版本信息异常,请前往官网手动下载最新版本");
            if (getIntent().hasExtra("fromOut")) {
                dealLogin(getIntent());
            } else {
                isActivityTaskRoot = isActivityTaskRoot();
                if (!isActivityTaskRoot) {
                    finish();
                } else {
                    dealLogin(getIntent());
                }
            }
        } else {
            // Types 1 to 4 hand off to UpdateActivity and finish this screen without logging in.
            // The last argument is always true for type 1, and true for types 2 to 4 only when
            // versionCode is 10000. Any other type shows the toast and goes on to the login
            // decision.
            switch (checkUpdateInfoModel.updateType) {
                case 1: {
                    String sourceDir = checkUpdateInfoModel.versionCode == 10000 ? "智学" : TDevice.getAppName(this);
                    UpdateActivity.start(this, 2, checkUpdateInfoModel.versionCode, checkUpdateInfoModel.versionName, sourceDir, true);
                    finish();
                }
                break;
                case 2:
                case 3:
                case 4:
                    String sourceDir = checkUpdateInfoModel.versionCode == 10000 ? "智学" : TDevice.getAppName(this);
                    UpdateActivity.start(this, 2, checkUpdateInfoModel.versionCode, checkUpdateInfoModel.versionName, sourceDir, checkUpdateInfoModel.versionCode == 10000);
                    finish();
                    break;
                default:
                    ToastHelper.showToast(this, "新版本信息异常,请前往官网手动下载最新版本");
                    if (getIntent().hasExtra("fromOut")) {
                        dealLogin(getIntent());
                    } else {
                        isActivityTaskRoot = isActivityTaskRoot();
                        if (!isActivityTaskRoot) {
                            finish();
                        } else {
                            dealLogin(getIntent());
                        }
                    }
                    break;
            }
        }
    }

    private void dealLogin(Intent intent) {
        // An external launch carries its own credentials and target page; other launches use the
        // saved login.
        if (intent.hasExtra("fromOut")) {
            //来自三方传参登录
            String userName = EncryptUtil.decryRC4(intent.getStringExtra("username"), EncryptUtil.ENCRYPT_KEY);
            String pwd = EncryptUtil.decryRC4(intent.getStringExtra("password"), EncryptUtil.ENCRYPT_KEY);
            // 业务类型，其中 business 业务字段，1：提问列表，2：归纳错题，3：历史学案, 4：做作业
            business = intent.getIntExtra("business", 0);
            if (business == 4) {
                //做作业时需要的公共参数
                hwId = intent.getStringExtra("hwId");
                stuHwId = intent.getStringExtra("stuHwId");
                hwType = intent.getIntExtra("hwType", 0);
            }
            // If the user is already signed in with the same login name, no network login is done.
            // A different name logs out first, so the new account replaces the session.
            if (UserManager.INSTANCE.isLogin()) {
                //判断是不是同一个账号
                String currentUserName = LoginRequest.getLoginModelFromSp(this).getLoginName();
                if (currentUserName.equals(userName)) {
                    //相同账户
                    toBusinessPage();
                } else {
                    //不同账户
                    UserManager.INSTANCE.logout();
                    mLoginPresenter.loginForStuSplash(userName, pwd, ROLE_TYPE);
                }
            } else {
                //没有登录
                mLoginPresenter.loginForStuSplash(userName, pwd, ROLE_TYPE);
            }
        } else {
            // Auto-login needs a saved model with a non-empty name and password, and no manual
            // logout; anything else falls through to the login screen.
            LoginRequest requestModel = LoginRequest.getLoginModelFromSp(SplashActivity.this);
            if (null != requestModel && !StringUtils.isEmpty(requestModel.getLoginName()) && !StringUtils.isEmpty(requestModel.getPassword()) && !UserManager.INSTANCE.isManualLogout()) {
                String userName = requestModel.getLoginName();
                String pwd = requestModel.getPassword();
                mLoginPresenter.loginForStuSplash(userName, pwd, ROLE_TYPE);
            } else {
                // Posting on the decor view keeps the splash visible for 2000 ms before the login
                // screen opens and this one closes.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StudentLoginActivity.start(SplashActivity.this);
                        finish();
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onLoginStart() {
    }

    /**
     * Reached only through loginForStuSplash; the page chosen afterwards still depends on the
     * business value set in dealLogin.
     */
    @Override
    public void onLoginSuccess(LoginResponse response) {
        // Step1: 登录成功，上传缓存日志
        UploadHelper.updateUplaodStatus(UserManager.INSTANCE.getUserId());
        // Step2: 跳转到对应的业务页面
        toBusinessPage();
    }

    /**
     * For example, business 4 with hwId "a", stuHwId "b" and hwType 2 opens
     * HOME_STUDENT_DO_HOMEWORK + "?hwId=a&stuHwId=b&hwType=2". The splash finishes after any
     * route.
     */
    private void toBusinessPage() {
        switch (business) {
            case 1:
                UIRouterManager.getInstance().openUri(this, RouterUrls.HOME_STUDENT_QUESTION_LIST, null);
                break;
            case 2:
                UIRouterManager.getInstance().openUri(this, RouterUrls.HOME_STUDENT_WRONG_BOOK, null);
                break;
            case 3:
                UIRouterManager.getInstance().openUri(this, RouterUrls.HOME_STUDENT_LEARN, null);
                break;
            case 4:
                UIRouterManager.getInstance().openUri(this, RouterUrls.HOME_STUDENT_DO_HOMEWORK + "?hwId=" + hwId
                        + "&stuHwId=" + stuHwId + "&hwType=" + hwType, null);
                break;
            default:
                UIRouterManager.getInstance().openUri(this, RouterUrls.HOME_STUDENT, null);
                break;
        }
        finish();
    }

    /**
     * Any auto-login failure sends the user to the manual login screen, with no message shown
     * here.
     */
    @Override
    public void onLoginError(String errorMsg) {
        StudentLoginActivity.start(this);
        finish();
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

    /**
     * A repeat launch into this instance skips the update check and the task-root test and goes
     * straight to dealLogin with the new intent. Fields from an earlier external intent stay set
     * unless the new one overwrites them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dealLogin(intent);
    }

    /**
     * 接收外部广播，携带三方参数启动SplashActivity
     */
    public static class DesktopReceiver extends BroadcastReceiver {
        /**
         * Builds a fresh intent that copies only the listed extras from the broadcast.
         */
        @Override
        public void onReceive(Context context, Intent onlyIntent) {
            Intent intent = new Intent();
            // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TASK
            // removes the existing task, so the splash starts as its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(context, SplashActivity.class);
            //用来区分是否是三方调用的
            intent.putExtra("fromOut", onlyIntent.getStringExtra("fromOut"));
            //三方调用需要的参数
            intent.putExtra("username", onlyIntent.getStringExtra("username"));
            intent.putExtra("password", onlyIntent.getStringExtra("password"));
            // The default here is 1, not 0, so a broadcast without business opens the question
            // list rather than the plain home page.
            intent.putExtra("business", onlyIntent.getIntExtra("business", 1));
            intent.putExtra("hwId", onlyIntent.getStringExtra("hwId"));
            intent.putExtra("stuHwId", onlyIntent.getStringExtra("stuHwId"));
            intent.putExtra("hwType", onlyIntent.getIntExtra("hwType", 0));
            context.startActivity(intent);
        }
    }
}
