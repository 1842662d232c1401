/*
 * Presents an available version from a VersionInfoModel passed in the intent, downloads the
 * package on request and offers to install it. start puts the model in the extras under
 * VersionInfoModel, initData reads it back and decides whether the update is forced, and initView
 * shows the version name and description. Tapping upgrade hands the download URL to
 * UpgradeService. The EventBus subscribers, registered in onCreate and unregistered in onDestroy,
 * then move the screen through progress, ready-to-install and failed states on the main thread.
 * When the update is not forced, the title-bar back and the back key both open the login screen
 * and close this one.
 */
package com.iflytek.newclass.app_teacher_core.modules.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.event.DownloadApkEvent;
import com.iflytek.lib_update.event.UpdateProgressEvent;
import com.iflytek.lib_update.service.UpgradeService;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homepage.model.VersionInfoModel;
import com.iflytek.xrx.module_user_manager.teacher_core.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

public class VersionUpgradeActivity extends BaseMvpActivity implements View.OnClickListener {

    private IflytekTextView titleView;
    private IflytekTextView backView;
    private LinearLayout rightLayout;


    TextView updateStatusView;
    private VersionInfoModel versionInfo;
    /**
     * True only when the model's update type is "1". It decides whether leaving this screen goes
     * to login or stays with the default back handling.
     */
    private boolean forceUpdate = false;

    private TextView versionNameView;
    private TextView versionHintView;
    private Button upgradeButton;
    private ProgressBar progressBar;

    // 设置apk名字
    private final String apkName="new_teacher_core.apk";
    private LinearLayout leftLayout;

    public static void start(Context context, VersionInfoModel versionInfo) {
        Intent intent = new Intent(context, VersionUpgradeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("VersionInfoModel",versionInfo);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_version_upgrade;
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        // A missing extra leaves versionInfo null, and the check below then finishes the screen.
        versionInfo = bundle.getSerializable("VersionInfoModel") == null ? null : (VersionInfoModel) bundle.getSerializable("VersionInfoModel");

        if (versionInfo == null) {
            // 没有版本信息，直接关闭升级页面
            finish();
        } else {
            forceUpdate = versionInfo.getUpdateType().equals("1");
        }
    }

    @Override
    public void initView() {
        initTitleBar11();

        versionNameView = $(R.id.tv_version_name);
        versionHintView = $(R.id.tv_version_hint);
        upgradeButton = $(R.id.btn_upgrade);
        progressBar = $(R.id.pb_update);
        updateStatusView = $(R.id.tv_update);

        versionNameView.setText(versionInfo.getUpdateToVersion());
        versionHintView.setText(versionInfo.getVersionUpdateDesc());
        upgradeButton.setOnClickListener(this);
        updateStatusView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The status text doubles as the download state. Only the exact text set by
                // showInstallReady installs the file saved under apkName, so changing one string
                // without the other stops installs.
                String text = updateStatusView.getText().toString();
                if ("下载完成，点击安装".equals(text)) {
                    TDevice.installAPK(v.getContext(), new File(CommonUtils.getUpgradeApkPath(apkName)));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_itv_back) {
            // With a forced update, the title-bar back does not go to login and falls back to
            // onBackPressed instead.
            if (!forceUpdate) {
                LoginActivity.start(this);
                finish();
            } else {
                onBackPressed();
            }
        } else if (id == R.id.btn_upgrade) {
            // An empty download URL only shows a toast and leaves the layout as it is. Otherwise
            // the button is swapped for the progress views before the download starts. The same
            // path runs again when the button returns relabeled 重新下载 after a failure.
            if (!StringUtils.isEmpty(versionInfo.getVersionDownUrl())) {
                upgradeButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                updateStatusView.setVisibility(View.VISIBLE);
                // The package is saved as apkName under the app storage root, and the install step
                // finds it again through CommonUtils.getUpgradeApkPath with the same name.
                UpgradeService.startForDownload(v.getContext(), versionInfo.getVersionDownUrl(), AppConfigHelper.getInstance().getAPP_STORAGE_ROOT(), apkName, null);
            } else {
                ToastHelper.showToast(this,"下载地址无效");
            }
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar11() {
        leftLayout = $(R.id.ib_lly_left);
        backView = $(R.id.ib_itv_back);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("版本升级");
        rightLayout = $(R.id.ib_lly_right);
        rightLayout.setVisibility(View.GONE);
        backView.setOnClickListener(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // With forceUpdate set there is no return, so the back key falls through to default
            // and gets the superclass handling. Otherwise it opens login and finishes without
            // calling super.
            case KeyEvent.KEYCODE_BACK:
                if (!forceUpdate) {
                    LoginActivity.start(this);
                    finish();
                    return false;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeUpdateProgressEvent(UpdateProgressEvent event) {
        showProgress(event.mProgress);
    }

    /**
     * Sets the progress layout again on each event, so the views are right even if progress
     * arrives without a tap on upgrade. For example, 42 shows 正在升级 42% and fills the bar to 42.
     */
    private void showProgress(int currentProgress) {
        upgradeButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        updateStatusView.setVisibility(View.VISIBLE);

        updateStatusView.setText("正在升级 " + currentProgress + "%");
        progressBar.setProgress(currentProgress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeDownloadApkEvent(DownloadApkEvent event) {
        // Type 1 means the package finished downloading and -1 means it failed; any other type is
        // ignored. On failure the upgrade button comes back labeled for a retry and the progress
        // views are hidden.
        switch (event.mType) {
            case 1:
                // 安装包下载完成
                showInstallReady();
                break;
            case -1:
                // 安装包下载失败
                ToastHelper.showToast(this,"安装包下载失败");

                upgradeButton.setVisibility(View.VISIBLE);
                upgradeButton.setText("重新下载");
                updateStatusView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 显示安装状态
     */
    private void showInstallReady() {
        // Fixes the bar at 100 whatever the last progress event said, and sets the exact text the
        // status click listener checks before installing.
        upgradeButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        updateStatusView.setVisibility(View.VISIBLE);

        updateStatusView.setText("下载完成，点击安装");
        progressBar.setProgress(100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered checks keep registration and unregistration from being repeated.
        // Registering in onCreate lets download events reach this screen until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
