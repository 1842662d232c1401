/*
 * Shows an app-update screen that asks a presenter for update info as soon as it opens, then lets
 * the user download and install the package. start packs the client type, current version, app
 * name and force flag into the Intent. initData reads them back and creates the presenter, which
 * initView's call to checkUpdate needs, so initData must run first. The presenter answers through
 * onNewVersion, onNoNewVersion or onCheckUpdateInfoError. Download progress and the final result
 * arrive as EventBus events on the main thread, which is why the activity registers in onCreate
 * and unregisters in onDestroy.
 */
package com.iflytek.lib_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.icola.lib_base.app.ActivityManager;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.event.DownloadApkEvent;
import com.iflytek.lib_update.event.UpdateProgressEvent;
import com.iflytek.lib_update.iview.ICheckUpdateInfoView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;
import com.iflytek.lib_update.presenter.CheckUpdateInfoPresenter;
import com.iflytek.lib_update.service.UpgradeService;
import com.iflytek.newclass.app_teacher_core.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

public class UpdateActivity extends BaseMvpActivity implements ICheckUpdateInfoView {

    /**
     * Intent extra keys shared by start and initData; the force flag uses the literal "isForce"
     * key in both places instead, so those two literals must stay identical.
     */
    private static final String EXTRA_UPDATE_TYPE = "EXTRA_UPDATE_TYPE";
    private static final String EXTRA_VERSION_CODE = "EXTRA_VERSION_CODE";
    private static final String EXTRA_VERSION_NAME = "EXTRA_VERSION_NAME";
    private static final String EXTRA_APP_NAME = "EXTRA_APP_NAME";//应用名称
    /**
     * 教师端
     */
    public static final int TYPE_TEA = 0x001;

    /**
     * 学生端
     */
    public static final int TYPE_STU = 0x002;

    /**
     * Holds TYPE_TEA or TYPE_STU; initData falls back to TYPE_TEA when the extra is absent.
     */
    private int mType;

    /**
     * Sent to the presenter as a decimal string; defaults to 0 when the extra is missing.
     */
    private int mCurrVersionCode;

    private String mCurrVersionName;

    private FrameLayout fl_update;
    private ImageView iv_logo;
    private TextView tv_app_name;
    private TextView tv_update_description;
    private TextView tv_curr_version;
    Button btn_update;
    ProgressBar pb_update;
    TextView tv_update_progress;
    /**
     * Set only by onNewVersion and never cleared; while it is empty the update button reruns
     * checkUpdate instead of downloading.
     */
    String downloadUrl;
    String downloadMd5;
    private String mAppName;

    /**
     * When true, the back arrow finishes every activity through ActivityManager rather than just
     * this screen.
     */
    private boolean isForce = false;

    /**
     * The button's layout text, captured in initView so onNewVersion can restore it after the
     * error or no-version paths have replaced it.
     */
    private CharSequence mUpdateLabel;

    private CheckUpdateInfoPresenter mCheckUpdateInfoPresenter;

    /**
     * 打开
     *
     * @param cxt
     * @param type   (TYPE_TEA {@link #TYPE_TEA}、TYPE_STU {@link #TYPE_STU})
     * @param versionCode
     * @param appName    应用名称
     */
    public static void start(Context cxt, @UPDATE_TYPE int type, int versionCode, String versionName, String appName, boolean isForce) {
        // type should be TYPE_TEA or TYPE_STU; any other value makes checkUpdate send an empty
        // type code.
        Intent intent = new Intent(cxt, UpdateActivity.class);
        intent.putExtra(EXTRA_VERSION_CODE, versionCode);
        intent.putExtra(EXTRA_VERSION_NAME, versionName);
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_UPDATE_TYPE, type);
        intent.putExtra("isForce", isForce);
        cxt.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_update;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops later progress events from touching the views of a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mType = intent.getIntExtra(EXTRA_UPDATE_TYPE, TYPE_TEA);
        mCurrVersionCode = intent.getIntExtra(EXTRA_VERSION_CODE, 0);
        mCurrVersionName = intent.getStringExtra(EXTRA_VERSION_NAME);
        mAppName = intent.getStringExtra(EXTRA_APP_NAME);
        isForce = intent.getBooleanExtra("isForce", false);
        mCheckUpdateInfoPresenter = new CheckUpdateInfoPresenter(this);
    }

    @Override
    public void initView() {
        fl_update = $(R.id.fl_update);
        iv_logo = $(R.id.iv_logo);
        tv_app_name = $(R.id.tv_app_name);
        tv_update_description = $(R.id.tv_update_description);
        tv_curr_version = $(R.id.tv_curr_version);
        btn_update = $(R.id.btn_update);
        // Read before any presenter callback can overwrite the button text.
        mUpdateLabel = btn_update.getText();
        pb_update = $(R.id.pb_update);
        tv_update_progress = $(R.id.tv_update_progress);

        tv_curr_version.setText("当前版本号：v" + mCurrVersionName);
        tv_app_name.setText(mAppName);
        // The logo is looked up by resource name at runtime, so it follows whatever launcher icon
        // the host package provides.
        iv_logo.setImageResource(getResources().getIdentifier("ic_launcher", "mipmap", this.getPackageName()));
        checkUpdate();
    }

    /**
     * Maps mType to the server type code and passes it, with the current version code, to the
     * presenter; each of the three presenter callbacks hides the loading indicator shown here.
     */
    final void checkUpdate() {
        String typeCode = "";
        if (mType == TYPE_TEA) {
            typeCode = "TEA01";
        } else if (mType == TYPE_STU) {
            typeCode = "STU01";
        }
        showProgress();
        mCheckUpdateInfoPresenter.getCheckUpdateInfo(typeCode, String.valueOf(mCurrVersionCode));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // A forced update closes the whole app instead of going back into it.
                                                   if (isForce) {
                                                       ActivityManager.getActivityManager().finishAll();
                                                   } else {
                                                       finish();
                                                   }
                                               }
                                           }
        );
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a URL, the screen switches to the progress view at 0% and hands the URL,
                // storage root, fixed APK name and MD5 to UpgradeService; with none, because no
                // check has yet reported a new version, the click retries the check.
                if(!StringUtils.isEmpty(downloadUrl)){
                    tv_update_progress.setVisibility(View.VISIBLE);
                    pb_update.setVisibility(View.VISIBLE);
                    btn_update.setVisibility(View.GONE);
                    tv_update_progress.setText("正在升级 0%");
                    //下载
                    UpgradeService.startForDownload(v.getContext(), downloadUrl, AppConfigHelper.getInstance().getAPP_STORAGE_ROOT(), CommonUtils.UPGRADE_APK_NAME, downloadMd5);
                }else{
                    checkUpdate();
                }
            }
        });

        tv_update_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress text doubles as the install button: a tap installs the APK from
                // CommonUtils.getUpgradeApkPath() only once the text equals the download-success
                // string set by downloaded.
                if (getString(R.string.update_download_success).equals(tv_update_progress.getText().toString())) {
                    TDevice.installAPK(v.getContext(), new File(CommonUtils.getUpgradeApkPath()));
                }
            }
        });
    }

    /**
     * Runs on the main thread because it changes views; each event redraws the bar and the text
     * with the event's percentage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeUpdateProgressEvent(UpdateProgressEvent event) {
        downloading(event.mProgress);
    }

    /**
     * Also hides the button and shows the bar and text, so the progress view appears even when the
     * click handler did not set it up; for example, progress 42 moves the bar to 42 and the text
     * ends in 42%.
     */
    private void downloading(int progress) {
        btn_update.setVisibility(View.GONE);
        pb_update.setVisibility(View.VISIBLE);
        pb_update.setProgress(progress);
        tv_update_progress.setVisibility(View.VISIBLE);
        tv_update_progress.setText("正在升级 " + progress + "%");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDownloadApkEvent(DownloadApkEvent event) {
        // Type 1 is handled as success and -1 as failure; other values are ignored. On failure the
        // button returns, and because downloadUrl is kept, the next tap starts the download again.
        switch (event.mType) {
            case 1:
                downloaded();
                break;
            case -1:
                ToastHelper.showToast(this, "安装包下载失败");
                btn_update.setVisibility(View.VISIBLE);
                tv_update_progress.setVisibility(View.GONE);
                pb_update.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckUpdateInfoError(String message) {
        hideProgress();
        tv_update_progress.setVisibility(View.GONE);
        pb_update.setVisibility(View.GONE);
        btn_update.setVisibility(View.VISIBLE);
        tv_update_description.setText("暂无更新");
        btn_update.setText("检测更新");
        ToastHelper.showCommonToast(this, message);
    }

    @Override
    public void onNewVersion(CheckUpdateInfoModel checkUpdateInfoModel) {
        hideProgress();
        downloadUrl = checkUpdateInfoModel.apkUrl;
        downloadMd5 = checkUpdateInfoModel.md5;
        tv_update_progress.setVisibility(View.GONE);
        pb_update.setVisibility(View.GONE);
        btn_update.setVisibility(View.VISIBLE);
        tv_update_description.setText(checkUpdateInfoModel.updateDesc);
        btn_update.setText(mUpdateLabel);
        if (checkUpdateInfoModel.isDownloaded) {
            downloaded();
        }
    }

    /**
     * Sets the bar to 100 and writes the success string that the progress text's click handler
     * compares against. The bar's visibility is left as it was.
     */
    private void downloaded() {
        pb_update.setProgress(100);
        btn_update.setVisibility(View.GONE);
        tv_update_progress.setVisibility(View.VISIBLE);
        tv_update_progress.setText(R.string.update_download_success);
    }

    @Override
    public void onNoNewVersion(CheckUpdateInfoModel checkUpdateInfoModel) {
        hideProgress();
        ToastHelper.showToast(this, "已是最新版本");
        tv_update_progress.setVisibility(View.GONE);
        pb_update.setVisibility(View.GONE);
        btn_update.setVisibility(View.VISIBLE);
        tv_update_description.setText(checkUpdateInfoModel.desc);
        btn_update.setText("检测更新");
    }

    /**
     * Marker annotation applied to start's type parameter; it declares no allowed values, so
     * nothing checks the argument.
     */
    public @interface UPDATE_TYPE {

    }
}
