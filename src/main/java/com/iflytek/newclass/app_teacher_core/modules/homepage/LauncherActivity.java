/*
 * Launch screen that runs a repeating short countdown while asking LauncherPresenter whether a
 * newer app version exists, then either opens the login screen or shows an update dialog.
 * initEvent starts the countdown and the version check together. The presenter answers through
 * showVersionInfo or showError, which set noUpdateNeeded and may build versionDialog. Each
 * countdown completion reads noUpdateNeeded: when it is true it calls gotoLogin, and otherwise it
 * starts another round. So the screen only moves on after a callback has set the flag or a dialog
 * button is pressed, and onDestroy disposes the countdown and dismisses the dialog.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage;

import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.homepage.view.HomepageView;
import com.iflytek.newclass.app_teacher_core.modules.homepage.bean.CheckVersionInfoRequest;
import com.iflytek.newclass.app_teacher_core.modules.homepage.model.VersionInfoModel;
import com.iflytek.newclass.app_teacher_core.modules.homepage.presenter.LauncherPresenter;
import com.iflytek.newclass.app_teacher_core.modules.my.VersionUpgradeActivity;
import com.iflytek.xrx.module_user_manager.teacher_core.LoginActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LauncherActivity extends BaseMvpActivity implements HomepageView {
    private final String appCode = "CTEA01";

    private AppCompatDialog versionDialog;

    private LauncherPresenter presenter;

    private Disposable countdownDisposable;
    /**
     * Set in showVersionInfo before the dialog is shown, and read by the button listener, so the
     * buttons always act on the version the dialog displays.
     */
    VersionInfoModel versionInfo;
    /**
     * Starts false, so countdown rounds repeat until showVersionInfo or showError sets it true; it
     * stays false for a forced or displayed update, which leaves the dialog buttons as the only
     * way forward.
     */
    boolean noUpdateNeeded = false;
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id != R.id.tv_version) {
                if (id == R.id.btn_no_eminder) {
                    // The key includes the target version, so declining reminders only silences
                    // that one version; showVersionInfo reads the same key for update types 2 to
                    // 4.
                    SharedPreferencesHelper.putBoolean(LauncherActivity.this, "IgnoreRemind-" + versionInfo.getUpdateToVersion(), true);
                    gotoLogin();
                } else if (id == R.id.btn_later) {
                    gotoLogin();
                } else if (id == R.id.btn_now) {
                    VersionUpgradeActivity.start(LauncherActivity.this, versionInfo);
                    // Finishing the launcher lets onDestroy dispose the countdown, so a later
                    // completion can't also open login.
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending completion from calling gotoLogin or starting a new round
        // after the activity is gone; dismissing the dialog keeps it from outliving its window.
        if (null != countdownDisposable)
            countdownDisposable.dispose();
        if (null != versionDialog && versionDialog.isShowing())
            versionDialog.dismiss();
        versionDialog = null;
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_launcher;
    }

    @Override
    public void initData() {
        presenter = new LauncherPresenter(this);
        addPresenter(presenter);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Started before the check so the launcher stays up for at least one full round even when
        // the answer arrives at once.
        startCountdown();

        // 版本更新
        CheckVersionInfoRequest checkVersionInfoRequest = new CheckVersionInfoRequest(appCode, "", "" + TDevice.getVersionName(), TDevice.getVersionCode());
        presenter.checkVersion(checkVersionInfoRequest);
    }

    // Waits in 4-second rounds until the version check allows going on to login
    final void startCountdown() {
        // intervalRange(0, 4, 0, 1, SECONDS) emits 0, 1, 2 and 3 at 0 s, 1 s, 2 s and 3 s, then
        // completes. Because of observeOn, the completion runs on the main thread, where it either
        // leaves for login or re-subscribes and overwrites countdownDisposable with the new round.
        countdownDisposable =
                Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {

                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (noUpdateNeeded) gotoLogin();
                                else startCountdown();
                            }
                        })
                        .subscribe();
    }

    @Override
    public void showVersionInfo(VersionInfoModel result) {
        if (null != result) {
            versionInfo = result;
            noUpdateNeeded = false;
            View view = View.inflate(this, R.layout.teac_dialog_version_update, null);
            TextView textVersion = view.findViewById(R.id.tv_version);
            Button btnNoForRemind = view.findViewById(R.id.btn_no_eminder);
            Button btnLater = view.findViewById(R.id.btn_later);
            Button btnNow = view.findViewById(R.id.btn_now);
            btnNoForRemind.setOnClickListener(dialogClickListener);
            btnLater.setOnClickListener(dialogClickListener);
            btnNow.setOnClickListener(dialogClickListener);
            textVersion.setText(versionInfo.getUpdateToVersion());
            versionDialog = new AppCompatDialog(LauncherActivity.this);
            versionDialog.setContentView(view);
            // Not cancelable, so back or an outside tap can't close it and leave the launcher
            // looping with noUpdateNeeded false.
            versionDialog.setCancelable(false);
            switch (versionInfo.getUpdateType()) {
                // Type 1 offers only the update button and clears the stored VersionInfo entry.
                // noUpdateNeeded stays false, so the countdown keeps looping and login can't be
                // reached from this screen.
                case "1":
                    SharedPreferencesHelper.clear(LauncherActivity.this,"VersionInfo");
                    btnNoForRemind.setVisibility(View.GONE);
                    btnLater.setVisibility(View.GONE);
                    btnNow.setVisibility(View.VISIBLE);
                    versionDialog.show();
                    break;
                case "2":
                case "3":
                case "4":
                    // For types 2 to 4, a stored ignore flag for this exact version skips the
                    // dialog, and the next countdown completion goes to login. Otherwise all three
                    // buttons show, and versionInfo is saved as JSON under VersionInfo.
                    boolean ignoreRemind = SharedPreferencesHelper.getBoolean(LauncherActivity.this, "IgnoreRemind-" + versionInfo.getUpdateToVersion(), false);
                    if (ignoreRemind) {
                        noUpdateNeeded = true;
                    } else {

                        btnNoForRemind.setVisibility(View.VISIBLE);
                        btnLater.setVisibility(View.VISIBLE);
                        btnNow.setVisibility(View.VISIBLE);
                        versionDialog.show();
                        SharedPreferencesHelper.putString(LauncherActivity.this, "VersionInfo", new Gson().toJson(versionInfo));

                    }
                    break;
                // Any other type, like a null result below, counts as no update.
                default:
                    noUpdateNeeded = true;
                    break;
            }

        } else noUpdateNeeded = true;
    }

    @Override
    public void showError(String error) {
        // A failed check never blocks start-up: the next countdown completion opens login.
        noUpdateNeeded = true;
    }

    final void gotoLogin() {
        LoginActivity.start(LauncherActivity.this);
        finish();
    }
}
