/*
 * Settings screen whose one action is logging out. Tapping the logout row opens a confirm dialog,
 * and only its right-hand button calls SettingPresenter.submitSettings with the current token. The
 * presenter answers through the view callbacks: showLoading clears the local login through
 * UserManager, opens the login screen and closes this one, while hideLoading only shows a failure
 * toast and leaves the user signed in.
 */
package com.iflytek.newclass.app_teacher_core.modules.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.my.presenter.SettingPresenter;
import com.iflytek.newclass.app_teacher_core.modules.my.view.UpgradeView;
import com.iflytek.newclass.app_teacher_core.utils.DialogHelper;
import com.iflytek.xrx.module_user_manager.common.UserManager;
import com.iflytek.xrx.module_user_manager.teacher_core.LoginActivity;

/**
 * 设置：退出登录
 */
public class SettingActivity extends BaseMvpActivity implements View.OnClickListener, UpgradeView {

    private IflytekTextView backView;
    private IflytekTextView titleView;
    private RelativeLayout logoutLayout;

    /**
     * Built in initData and registered with addPresenter; the dialog's confirm callback in onClick
     * uses it.
     */
    private SettingPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_setting;
    }

    @Override
    public void initData() {
        presenter = new SettingPresenter(this);
        addPresenter(presenter);
    }

    @Override
    public void initView() {
        backView = $(R.id.ib_itv_back);
        backView.setVisibility(View.VISIBLE);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("设置");
        logoutLayout = $(R.id.rly_logout);
    }

    @Override
    public void initEvent() {
        backView.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_itv_back) {
            onBackPressed();
        } else if (id == R.id.rly_logout) {
            // The left button cancels and the right button confirms; the left-button callback is
            // empty, so cancelling sends nothing.
            DialogHelper.showDefaultDialog(this, "退出登录", "确定退出当前账号？", "取消", "退出",
                    new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void leftButtonListener() {
                        }

                        @Override
                        public void rightButtonListener() {
                            // The token is read at the moment the confirm button is tapped, not
                            // when the screen opened.
                            presenter.submitSettings(UserManager.INSTANCE.getToken());
                        }
                    });
        }
    }

    /**
     * 退出成功：清除本地登录状态并回到登录页
     */
    @Override
    public void showLoading() {
        // Local login state is cleared first, then the login screen is started and this screen
        // finished, so Back does not return here.
        UserManager.INSTANCE.logout();
        LoginActivity.start(this);
        finish();
    }

    /**
     * 退出失败
     */
    @Override
    public void hideLoading() {
        // Login state is left untouched on failure, so the teacher stays signed in and can tap
        // logout again.
        ToastHelper.showToast(this, "退出登录失败，请稍后重试");
    }
}
