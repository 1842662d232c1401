/*
 * Runs the launch screen: it requests storage and phone permissions, checks the app signature,
 * shows an agreement panel when needed, and then fetches remote config, checks for updates and
 * attempts a saved-credential login. Each outcome funnels through goNext, which posts a target
 * code to the main-looper UIHandler, either directly or after a splash ad with a skip countdown.
 * The handler dispatches progress updates, ad display or openTarget, which starts the login or
 * main screen and finishes this one. uiHandler is the shared channel for all of these steps:
 * onDestroyActivity clears it and sets it to null, and later callbacks that check for null drop
 * their results. Login results from an external launcher come back through onActivityResult and
 * re-enter the same target flow.
 */
package com.iflytek.elpmobile.marktool.ui.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.application.AppStarter;
import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.AppApiGatewayConfig;
import com.iflytek.app.framework.model.AppConfig;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.ZKUserInfo;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.app.framework.utils.ApiGatewayPrefs;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.app.framework.utils.appupdate.DownloaderService;
import com.iflytek.app.framework.utils.appupdate.UpdateChecker;
import com.iflytek.app.framework.utils.appupdate.UpdateInfo;
import com.iflytek.app.framework.utils.appupdate.UpdateListener;
import com.iflytek.app.framework.utils.appupdate.UpdateProgressDialog;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.banner.AdInfo;
import com.iflytek.app.zxcorelib.utils.DeviceUtils;
import com.iflytek.app.zxcorelib.utils.permission.Permission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequest;
import com.iflytek.app.zxcorelib.widget.MessageBox;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.cache.AppMainCacheType;
import com.iflytek.elpmobile.marktool.config.FeatureFlags;
import com.iflytek.elpmobile.marktool.manager.DeepLinkManager;
import com.iflytek.elpmobile.marktool.manager.SplashAdManager;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.agreement.SignAgreementView;
import com.iflytek.elpmobile.marktool.ui.main.utils.AgreementManager;
import com.iflytek.elpmobile.marktool.ui.main.utils.LoginHelper;
import com.iflytek.elpmobile.marktool.utils.RqLogInfoUtils;
import com.iflytek.elpmobile.marktool.utils.ZKUserInfoUtils;
import com.iflytek.icola.lib_base.net.upload.UploadHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the click listener for both the splash background and the skip button, and as the
 * listener for the agreement panel's agree action.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener, SignAgreementView.OnAgreeClickListener {
    /**
     * Request code used to match the external launcher login result in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;
    /**
     * Target codes double as Message.what values, so UIHandler routes any what other than 3 or 4
     * to openTarget.
     */
    private static final int TARGET_MAIN = 0;
    private static final int TARGET_LOGIN = 1;
    /**
     * These codes must stay distinct from the target codes 0 and 1, or handleMessage would treat a
     * target as progress or as an ad request.
     */
    private static final int MSG_UPDATE_PROGRESS = 3;
    private static final int MSG_SHOW_AD = 4;

    private static String className = "main.SplashActivity";

    private String account = "";
    private String password = "";

    /**
     * 60 * 60 * 24 = 86400 seconds, the maximum age accepted when the cached AppConfig is read
     * back after a failed fetch.
     */
    private final int CACHE_EXPIRE_SECONDS = 60 * 60 * 24;  //缓存失效时间，单位秒
    private final String CACHE_KEY = "common";  //公共的cache，缓存固定时长后再取就没有
    
    private RelativeLayout splashLayout = null;
    private Button skipButton;
    /**
     * 2900 ms is displayed as "3" at the start because Math.round(2.9) = 3, and it then ticks down
     * roughly once per second.
     */
    private final long AD_DURATION_MILLIS = 2900;
    private AdCountdownTimer adTimer;  //广告倒计时器
    /**
     * Assigned only once the user accepts an update, when binding to the download service.
     */
    DownloadServiceConn downloadConn;
    private DownloaderService.DownloadBinder downloadBinder;
    private UpdateProgressDialog updateDialog;
    UIHandler uiHandler;
    UpdateInfo updateInfo;
    private UpdateChecker updater;
    /**
     * Selects which saved-account preference key and which login variant are used.
     */
    private boolean isChangyan = false;
    private LoginHelper loginManager;
    SignAgreementView agreementView;
    // 智科登录
    boolean zhiKeLoginFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Nothing else is initialised until the permission callback runs; without full grants,
        // uiHandler stays null.
        requestPermissions();
    }

    private void requestPermissions() {
        PermissionRequest.with(this)
                .permissions(Permission.Group.STORAGE, Permission.Group.PHONE)
                .request(new PermissionCallback() {
                    @Override
                    public void hasPermission(List<String> permissions, boolean all) {
                        // `all` must be true for every requested permission group before startup
                        // continues; a partial grant takes the same path as a denial.
                        if (all) {
                            // 已授权
                            AppStarter.start(getApplication());
                            initAfterPermission();
                        } else {
                            // Reuses the denial branch so a partial grant also shows the settings
                            // dialog.
                            noPermission(null, false);
                        }
                    }

                    @Override
                    public void noPermission(List<String> noPermissions, boolean never) {
                        PermissionRequest.showSettingsDialog(SplashActivity.this, getString(R.string.str_permission_phone_storage), true);
                    }
                });
    }

    /**
     * Creates uiHandler before anything that could post to it; every later step depends on this
     * order. If the signature check fails, the activity finishes without wiring any views.
     */
    final void initAfterPermission() {
        mNeedFinishAnim = false;
        uiHandler = new UIHandler(Looper.getMainLooper(), this);
        isChangyan = SharedPrefsUtils.getBoolean2("key_is_changyan", false);

        if (!PackageUtils.jniCheckSignature(this)) {
            finish();
        } else {
            splashLayout = (RelativeLayout) findViewById(R.id.main);
            skipButton = (Button) findViewById(R.id.button_skip);
            splashLayout.setOnClickListener(this);
            skipButton.setOnClickListener(this);

            // When the agreement has an update, startup pauses here until the user agrees, which
            // calls OnAgreeClick; otherwise the flow continues straight away.
            if (AgreementManager.getInstance().hasUpdate(this)) {
                agreementView = findViewById(R.id.sign_agreement_view);
                agreementView.setOnAgreeClickListener(this);
                agreementView.setVisibility(View.VISIBLE);
            } else {
                OnAgreeClick();
            }
        }
    }

    /**
     * Only ACTION_VIEW intents are handled; a non-empty inLink query parameter is handed to
     * DeepLinkManager. getData is assumed to be non-null for such intents.
     */
    private void handleDeepLink() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            String token = uri.getQueryParameter("token");
            String inLink = uri.getQueryParameter("inLink");

            if (!TextUtils.isEmpty(inLink)) {
                // 执行inLink相关逻辑
                DeepLinkManager.getInstance().handleInLink(inLink);

            }
        }
    }

    /**
     * Hides the agreement panel if it was shown, then starts the config fetches and the update
     * check in parallel. The saved-credential login is started last.
     */
    @Override
    public void OnAgreeClick() {
        if (agreementView != null) {
            agreementView.setVisibility(View.GONE);
        }
        // 内部配置
        fetchAppConfig();
        // 应用路由器配置
        fetchApiGatewayConfig();
        // 检测更新
        startUpdateCheck();
        // 读取保存的账号和密码
        if (loadSavedCredentials()) {
            // loginManager is non-null only when saved credentials were found, and
            // proceedAfterUpdate relies on this to choose between the login result and the login
            // screen.
            loginManager = new LoginHelper();
            loginManager.login(account, password, isChangyan);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
    }

    /**
     * Sets the updater to manual mode, recycles the background drawing cache, and stops the ad
     * countdown. Nulling uiHandler after clearing its queue makes goNext and the launcher login
     * callbacks ignore late results.
     */
    @Override
    public void onDestroyActivity() {
        if (updater != null) {
            Log.i("!!!!!!!!!!","onDestroyActivity: ");
            updater.setManualMode(true);
        }

        if (splashLayout != null) {
            Bitmap bmp = splashLayout.getDrawingCache();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Manual mode is turned on only when the activity is actually finishing; an ordinary pause
     * turns it off again.
     */
    @Override
    public void onPauseActivity() {
        JPushInterface.onPause(this);

        if (isFinishing()) {
            if (updater != null) {
                Log.i("!!!!!!!!!!","onPauseActivity: isFinishing");
                updater.setManualMode(true);
            }
        } else {
            if (updater != null) {
                Log.i("!!!!!!!!!!","onPauseActivity: noisFinishing");
                updater.setManualMode(false);
            }
        }
    }

    @Override
    public void onResumeActivity() {
        JPushInterface.onResume(this);
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    /**
     * Called once the update check ends without a download (failed, already up to date, declined
     * or cancelled). Without stored credentials it goes straight to the login screen.
     */
    final void proceedAfterUpdate() {
        if (loginManager != null) {
            doLogin();
        } else {
            goNext(TARGET_LOGIN);
        }
    }

    /**
     * Fills account and password and returns true only when both are available. On the ZhiKe
     * channel they come from the current ZK user, and a missing user sets zhiKeLoginFailed. Other
     * channels require auto-login to be on and both strings to be non-empty.
     */
    private boolean loadSavedCredentials() {
        if (AppInfo.isZhiKeChannel()) {
            ZKUserInfo user = ZKUserInfoUtils.getCurrentUser();
            if (user != null) {
                account = user.getAccount();
                password = user.getPassword();
            } else {
                zhiKeLoginFailed = true;
                return false;
            }
        } else {
            // With auto-login off, the method returns false and the user lands on the login
            // screen.
            if (!ComponentFactory.getInstance().getHomeManager().isAutoLogin()) {
                return false;
            }

            if (isChangyan) {
                account = SharedPrefsUtils.getString2("key_cy_StudentNumber", "");
            } else {
                account = SharedPrefsUtils.getString2("key_StudentNumber", "");
            }

            // The password is looked up by account name, so an empty account also yields the false
            // path below.
            password = ComponentFactory.getInstance().getHomeManager().getPasswordByName(account);
            if (StringUtils2.isEmpty(account) || StringUtils2.isEmpty(password)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Attaches the result handler to the login that OnAgreeClick already started, routing success
     * to TARGET_MAIN and failure to TARGET_LOGIN.
     */
    private void doLogin() {
        loginManager.setCallback(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                // The flag is set only on the ZhiKe channel when a ZK user was found during
                // credential loading.
                if (AppInfo.isZhiKeChannel() && !zhiKeLoginFailed) {
                    FeatureFlags.debugMode = true;
                }

                goNext(TARGET_MAIN);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (AppInfo.isZhiKeChannel()) {
                    FeatureFlags.logEnabled = false;
                }

                // Turning logEnabled off first makes openTarget skip the launcher-login branch and
                // open LoginActivity directly. goNext only queues a message, so the cache writes
                // below still run within this callback.
                goNext(TARGET_LOGIN);

                // Error 1009 leaves a weak-password marker, and a frozen account stores the server
                // message under the frozen code's string. These are entries in the shared cache.
                if (errorCode == 1009) {
                    ACache.getInstance(SplashActivity.this).put(LoginActivity.EXTRA_WEAK_PWD, LoginActivity.EXTRA_WEAK_PWD);
                } else if (errorCode == LoginActivity.ACCOUNT_FROZEN_CODE) {
                    ACache.getInstance(SplashActivity.this).put(String.valueOf(LoginActivity.ACCOUNT_FROZEN_CODE), errorMsg);
                }
            }
        });
    }

    /**
     * onHasNew only stores the info; the flow continues from one of the choice or result
     * callbacks, each of which ends in proceedAfterUpdate unless the user accepts the download.
     */
    final void startUpdateCheck() {
        updater = new UpdateChecker(this, true, new UpdateListener() {
            @Override
            public void onHasNew(UpdateInfo updateInfo) {
                SplashActivity.this.updateInfo = updateInfo;
            }

            @Override
            public void onFailed(String msg) {
                proceedAfterUpdate();
            }

            @Override
            public void onAlreadyNew() {
                proceedAfterUpdate();
            }

            @Override
            public void onPostChoiced(boolean yes) {
                // On acceptance, the splash flow stops here: the service is bound for progress
                // updates, and proceedAfterUpdate is not called.
                if (yes) {
                    Intent intent = new Intent(SplashActivity.this, DownloaderService.class);
                    downloadConn = new DownloadServiceConn();
                    bindService(intent, downloadConn, BIND_AUTO_CREATE);

                    // Sends progress 0 so the dialog appears immediately, before the service has
                    // connected.
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_PROGRESS;
                    msg.arg1 = 0;
                    uiHandler.sendMessage(msg);
                } else {
                    proceedAfterUpdate();
                }
            }

            @Override
            public void onCancelChoiced() {
                proceedAfterUpdate();
            }
        });
        // Manual mode is switched off before the check starts; the pause and destroy handlers
        // toggle it later.
        updater.setManualMode(false);
        updater.checkUpdate(false, 0);
    }

    /**
     * Once bound, registers a progress callback on the download service that forwards each
     * percentage to the dialog.
     */
    class DownloadServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder type, which works only because the
            // service runs in the same process.
            downloadBinder = (DownloaderService.DownloadBinder) service;
            DownloaderService downloader = downloadBinder.getService();
            downloader.setProgressCallback(new DownloaderService.IProgressCallback() {
                @Override
                public void updateProgress(int percent) {
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_PROGRESS;
                    msg.arg1 = percent;
                    // Progress goes through uiHandler, so the dialog is handled on the main
                    // looper. After destroy uiHandler is null and the progress is dropped.
                    if (uiHandler != null) {
                        uiHandler.sendMessage(msg);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * On success, parses the response with fastjson, publishes it to GlobalVariables and caches it
     * under "common". A parse exception is logged and leaves the global config unchanged.
     */
    private void fetchAppConfig() {
        ComponentFactory.getInstance().getUserManager().getConfig(this, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                Log.e("config=", "" + data.toString());
                try {
                    AppConfig config = JSONObject.parseObject(data.toString(), AppConfig.class);
                    GlobalVariables.setAppConfig(config);
                    AppMainCacheType cacheType = new AppMainCacheType.Builder().setType(AppMainCacheType.getClassName(AppConfig.class), "AppConfig");
                    CacheManager.getInstance().saveWithKey(CACHE_KEY, config, cacheType);  //缓存一份
                } catch (Exception e) {
                    Log.e("config=", "catch===");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                AppMainCacheType cacheType = new AppMainCacheType.Builder().setType(AppMainCacheType.getClassName(AppConfig.class), "AppConfig");
                // Falls back to the cached config only if it was saved within the last 86400
                // seconds; otherwise nothing is set.
                AppConfig config = (AppConfig) CacheManager.getInstance().getIfFresh(CACHE_KEY, cacheType, CACHE_EXPIRE_SECONDS);
                if (config != null) {
                    GlobalVariables.setAppConfig(config);
                }
            }
        });
    }

    /**
     * Stores the parsed gateway config. A null response or a failure stores null instead, so no
     * earlier value is kept.
     */
    private void fetchApiGatewayConfig() {
        ComponentFactory.getInstance().getUserManager().getCommonConfig(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    AppApiGatewayConfig config = new Gson().fromJson(data.toString(), AppApiGatewayConfig.class);
                    ApiGatewayPrefs.saveGatewayConfig(config);
                } else {
                    ApiGatewayPrefs.saveGatewayConfig(null);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                ApiGatewayPrefs.saveGatewayConfig(null);
            }
        });
    }

    /**
     * The skip button's tag holds the pending target, and it is set only once an ad is showing, so
     * taps on the background before then do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main:
                if (skipButton.getTag() != null) {
                    // While the skip button is visible, a background tap counts as an ad click: it
                    // is recorded, logged, and the target is opened.
                    if (skipButton.isShown()) {
                        AdInfo info = SplashAdManager.getInstance().getCurrentAd(this);
                        if (info != null) {
                            recordAdClick(info, (Integer) skipButton.getTag());
                            RqLogInfoUtils.clickAdSplash(info.getId(), info.getExternalLinkUri(), info.getInnerLinkUri());
                        }
                    }
                    // Hiding the button makes isShown false, so repeated taps on the background do
                    // not record the click again.
                    skipButton.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.button_skip:
                // Skipping sends the stored target code, for example 0 for main, straight to the
                // handler.
                int msg = (int) skipButton.getTag();
                uiHandler.sendEmptyMessageDelayed(msg, 0);
                break;
        }
    }

    /**
     * Saves the clicked ad as JSON under the ad manager's click tag, then continues to the pending
     * target.
     */
    private void recordAdClick(AdInfo info, int target) {
        Gson gson = new Gson();
        ACache.getInstance(this).put(SplashAdManager.getInstance().splashClickTag, gson.toJson(info));

        uiHandler.sendEmptyMessageDelayed(target, 0);
    }

    /**
     * A static class holding a weak reference, so queued messages do not keep a destroyed activity
     * alive; messages whose activity has been collected are dropped.
     */
    static class UIHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        public UIHandler(Looper mainLooper, SplashActivity activity) {
            super(mainLooper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                if (msg.what == MSG_UPDATE_PROGRESS) {
                    activity.showUpdateProgress(msg.arg1);
                } else if (msg.what == MSG_SHOW_AD) {
                    activity.showAdSplash(msg.arg1);
                } else {
                    // Any other what value is treated as a target code, for example 1 opens the
                    // login path.
                    activity.openTarget(msg.what);
                }
            }
        }
    }

    /**
     * The dialog is created once, from the stored updateInfo, on the first progress message; later
     * messages only update the percentage.
     */
    private void showUpdateProgress(int progress) {
        if (updateDialog == null) {
            updateDialog = new UpdateProgressDialog(this, updateInfo);
            updateDialog.show();
        }
        updateDialog.setProgress(progress);
    }

    /**
     * Opens the launcher's login screen by explicit component name and waits for its result. If
     * the launch throws, for example when that activity does not exist, the flow falls back to the
     * app's own login screen.
     */
    private void launchLauncherLogin(String activityName) {
        Intent intent = new Intent();
        intent.setClassName("com.iflytek.launcher", "com.iflytek.launcher.LoginActivity");
        intent.putExtra("activity_name", activityName);
        try {
            startActivityForResult(intent, REQUEST_CODE_LOGIN);
        } catch (Exception e) {
            // Disabling logEnabled prevents openTarget from calling this method again for
            // TARGET_LOGIN.
            FeatureFlags.logEnabled = false;
            uiHandler.sendEmptyMessage(TARGET_LOGIN);
        }
    }

    /**
     * A result from the launcher login either supplies credentials to log in with or falls back to
     * TARGET_LOGIN, which clears logEnabled first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (data == null) {
                    FeatureFlags.logEnabled = false;
                    uiHandler.sendEmptyMessage(TARGET_LOGIN);
                } else {
                    String account = null;
                    String passowrd = null;

                    try {
                        account = data.getStringExtra("userAccount");
                        passowrd = data.getStringExtra("userPassword");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both extras must be present; either one missing counts as a cancelled login.
                    if (account == null || passowrd == null) {
                        FeatureFlags.logEnabled = false;
                        uiHandler.sendEmptyMessage(TARGET_LOGIN);
                    } else {
                        ComponentFactory.getInstance().getUserManager().login(account, passowrd, isChangyan, false, new BaseResponseHandler.CommonHandler() {
                            @Override
                            public void onSuccess(Object data) {
                                // A null handler means the activity was destroyed, so the result
                                // is ignored.
                                if (uiHandler != null) {
                                    FeatureFlags.debugMode = true;
                                    uiHandler.sendEmptyMessage(TARGET_MAIN);
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                if (uiHandler != null) {
                                    FeatureFlags.logEnabled = false;
                                    CustomToast.showLong(SplashActivity.this, "登录失败");
                                    uiHandler.sendEmptyMessage(TARGET_LOGIN);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Routes each result through an optional ad. When SplashAdManager has a current ad, the target
     * travels in arg1 of MSG_SHOW_AD; otherwise it is posted directly. Nothing happens after
     * destroy.
     */
    final void goNext(final int target) {
        if (uiHandler != null) {
            if (SplashAdManager.getInstance().getCurrentAd(this) != null) {
                Message msg = Message.obtain();
                msg.what = MSG_SHOW_AD;
                msg.arg1 = target;
                uiHandler.sendMessage(msg);
            } else {
                uiHandler.sendEmptyMessage(target);
            }
        }
    }

    /**
     * Shows the cached ad bitmap with a 300 ms fade, exposes the skip button tagged with the
     * target, and starts the countdown. Without a bitmap, the target opens immediately.
     */
    private void showAdSplash(final int target) {
        Bitmap bitmap = SplashAdManager.getInstance().loadCachedBitmap();
        if (bitmap != null) {
            ViewUtils.fadeIn(splashLayout, 300, 0, 1);
            ViewUtils.setBackgroundBitmap(this, splashLayout, bitmap);

            skipButton.setVisibility(View.VISIBLE);
            // The tag lets the skip and background click handlers know the target and that an ad
            // is active.
            skipButton.setTag(target);
            adTimer = new AdCountdownTimer(AD_DURATION_MILLIS, 1000, target);
            adTimer.start();
        } else {
            uiHandler.sendEmptyMessage(target);
        }
    }

    /**
     * Starts the activity for the target and finishes the splash screen. The ZhiKe launcher-login
     * branch returns early, leaving the splash screen open while it waits for onActivityResult.
     */
    private void openTarget(int target) {
        Intent intent = null;
        switch (target) {
            case TARGET_LOGIN:
                // This branch is taken only when no earlier failure has cleared logEnabled and the
                // ZhiKe user lookup did not fail; if a current user exists, nothing is started
                // here.
                if (AppInfo.isZhiKeChannel() && !zhiKeLoginFailed && FeatureFlags.logEnabled) {
                    ZKUserInfo user = ZKUserInfoUtils.getCurrentUser();
                    if (user == null) {
                        launchLauncherLogin(getResources().getString(R.string.app_name));
                    }
                    return;
                }

                intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("showType", 0);
                break;

            case TARGET_MAIN:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                break;
        }

        // When a login result with a user is present, the upload status is refreshed for that user
        // id before leaving.
        if (GlobalVariables.getLoginResult() != null && GlobalVariables.getLoginResult().getUser() != null) {
            UploadHelper.updateUplaodStatus(GlobalVariables.getLoginResult().getUser().getId());
        }

        startActivity(intent);
        finish();
    }

    /**
     * Returns true after showing a blocking message on an emulator; confirming it closes every
     * activity through AppEngine2.
     */
    private boolean checkEmulator() {
        if (DeviceUtils.isEmulator(this)) {
            MessageBox.showWithHandler(this, "请勿在模拟器环境运行智学",
                    new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            AppEngine2.getInstance().finishAllActivities();
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Returns true after warning about a rooted device. Confirming the warning re-runs
     * initAfterPermission and then either shows the agreement panel again or starts the update
     * check.
     */
    private boolean checkRoot() {
        if (DeviceUtils.isRooted()) {
            MessageBox.showWithHandler(this, "你的手机已root，存在安全隐患",
                    new MessageBox.MessageBoxHandler() {
                        @Override
                        public void commandHandler() {
                            initAfterPermission();

                            if (AgreementManager.getInstance().hasUpdate(SplashActivity.this)) {
                                agreementView.setVisibility(View.VISIBLE);
                            } else {
                                startUpdateCheck();
                            }
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Because super.onBackPressed is not called, back does not finish the splash screen; it only
     * releases ComponentFactory.
     */
    @Override
    public void onBackPressed() {
        ComponentFactory.getInstance().release();
    }

    /**
     * Counts down the ad display, updating the skip label each tick, and posts the stored target
     * when it finishes.
     */
    class AdCountdownTimer extends CountDownTimer {
        private int msg;

        public AdCountdownTimer(long millisInFuture, long countDownInterval, int msg) {
            super(millisInFuture, countDownInterval);
            this.msg = msg;
            // Sets the label before the first tick; with 2900 ms it reads "跳过3秒".
            skipButton.setText("跳过" + Math.round(millisInFuture / 1000.0f) + "秒");
        }

        @Override
        public void onFinish() {
            // Posts only while a SplashActivity is still on the activity stack, so a timer that
            // outlives the screen does not reopen a target.
            if (AppEngine2.getInstance().getActivityStack().hasActivityOfClass(SplashActivity.class)) {
                uiHandler.sendEmptyMessageDelayed(msg, 0);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounds to the nearest second, so the label shows 3, 2 and then 1 as roughly 2900,
            // 1900 and 900 ms remain.
            skipButton.setText("跳过" + Math.round(millisUntilFinished / 1000.0f) + "秒");
        }
    }
}
