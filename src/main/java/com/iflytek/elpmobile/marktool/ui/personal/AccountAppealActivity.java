/*
 * Runs a phone-number appeal in two stages on one screen. The user first requests an SMS code for
 * the number passed in the intent, then confirms that code to load the account tied to the number.
 * Next the user picks one of three appeal kinds to submit. Each network step goes through the
 * presenter, which reports back through the view callbacks here. The phone number and the user ID
 * stored from the lookup are shared state that the final appeal call reuses, and a Handler drives
 * a 60-second lock on the get-code button.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.utils.InputMethodUtils;
import com.iflytek.app.framework.utils.InputValidator;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.personal.impl.AccountAppealPresenterImpl;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IAccountAppealContracts;

public class AccountAppealActivity extends BaseActivity implements View.OnClickListener
        , IAccountAppealContracts.AccountAppealView
{
    //页面布局相关 start
    /**
     * 验证码布局
     * */
    private RelativeLayout validationLayout;
    /**
     * 错误tip
     * */
    private TextView errorTipView;
    /**
     * 获取验证码按钮
     * */
    TextView getCodeButton;
    /**
     * 确认按钮
     * */
    private Button confirmButton;
    /**
     * 申诉布局
     * */
    private LinearLayout appealLayout;
    /**
     * 验证码输入框
     * */
    private EditText codeInput;
    /**
     * 人名显示
     * */
    private TextView userNameView;
    /**
     * 用户详情显示
     * */
    private TextView detailUserView;
    /**
     * 角色显示
     * */
    private TextView roleView;
    /**
     * 关联和解绑布局
     * */
    private LinearLayout relAndUnbindLayout;

    /**
     * Each appeal kind pairs the type string passed to presenter.appealMobile with the string
     * resource shown as the confirmation dialog text; onClick maps each of the three option views
     * to one constant.
     */
    private enum AppealType {
        RELACCOUNT("relAccount", R.string.appeal_correlate_content),
        // 解绑申诉
        UNBINDMOBILE("unBindMobile", R.string.appeal_unbundling_content),
        // 关联和解绑申诉
        RELANDUNBIND("relAndunBind", R.string.appeal_unbindmobile_content);

        public String type = "";
        public int id;

        AppealType(String type, int id) {
            this.type = type;
            this.id = id;
        }
    }
    // 页面布局相关 end

    private LoadingDialog loadingDialog;

    /**
     * Assigned only in setPresenter, so the clicks that reach the presenter depend on setPresenter
     * having been called first.
     */
    IAccountAppealContracts.AccountAppealPresenter presenter;

    //　发送短信总时间(second)
    private final int totalSeconds = 60;
    //　发送短信剩余时间(second)
    int remainingSeconds = totalSeconds;
    // Intent相关常量
    public static final String EXTRA_PHONE_NUM = "phone_num";
    /**
     * Key for the origin flag; onCreateActivity reads it with the literal "from", which has the
     * same value.
     */
    public static final String EXTRA_FROM = "from";

    String phoneNum;
    /**
     * Passed unchanged to appealMobile; it stays false when the intent lacks EXTRA_PHONE_NUM,
     * because the flag is only read inside that check.
     */
    boolean fromModifyTelephone = false;

    //获取的用户ID
    String userId = "";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_appeal);
        // Without the phone extra, phoneNum stays null, and checkPhoneDigits then decides whether
        // a code can be requested.
        if (getIntent() != null && getIntent().hasExtra(EXTRA_PHONE_NUM)) {
            phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);
            fromModifyTelephone = getIntent().getBooleanExtra("from", false);
        }
        // The instance is not kept here; the presenter field is filled only through setPresenter.
        new AccountAppealPresenterImpl(this);
        initViews();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        // Clearing pending ticks stops handleMessage from touching the button after the activity
        // is gone; the field is then nulled.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void setPresenter(IAccountAppealContracts.AccountAppealPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDialog(String content) {
        // 显示进度条
        if (loadingDialog == null) {
            // Created on first use and then reused, so repeated calls show the same dialog with
            // new text.
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(content);
    }

    @Override
    public void dismissDialog() {
        // 隐藏进度条
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void getIdentifyingCodeSuccess(Object response) {
        CustomToast.showResource(mContext, R.string.str_have_sended_identify_code, 1000);
        // The countdown starts only after the request succeeded; a failure just shows the message
        // and leaves the button clickable.
        startCountdown();
    }

    @Override
    public void getIdentifyingCodeFailed(int code, String desc) {
        CustomToast.showShort(getContext(), desc);
    }

    @Override
    public void getMobileUserInfoSuccess(String userName, String detailUser, boolean isRel, StringBuilder objRole, String userId) {

        // Moves to the second stage: the code-entry layout is hidden and the appeal layout with
        // the looked-up account is shown.
        validationLayout.setVisibility(View.GONE);
        appealLayout.setVisibility(View.VISIBLE);

        userNameView.setText(userName);
        detailUserView.setText(detailUser);

        //  设置关联和解绑布局显示状态
        setRelAndUnbindVisible(isRel);

        roleView.setText(objRole);

        // Stored for the appeal submission; until this callback it is the empty string.
        this.userId = userId;

    }

    @Override
    public void getMobileUserInfoFailed(int code, String desc) {
        CustomToast.showShort(this, desc);
    }

    @Override
    public void appealMobileSuccess(Object response) {
        CustomToast.showShort(getContext(), "操作成功");
        // Closes open ModifyTelephoneActivity instances through the framework component, then this
        // screen.
        ComponentFactory.getInstance().getFrameworkComponent().finishActivitiesOfClass(ModifyTelephoneActivity.class);
        finish();
    }

    @Override
    public void appealMobileFailed(int code, String desc) {
        CustomToast.showShort(getContext(), desc);
    }

    private void initViews() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("手机号申诉");

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        validationLayout = (RelativeLayout) findViewById(R.id.validation_phone_relative_layout);

        TextView phoneNumView = (TextView) findViewById(R.id.input_telephone);
        phoneNumView.setText(phoneNum);
        // 输入验证码
        codeInput = (EditText) findViewById(R.id.edit_identifying_code);
        getCodeButton = (TextView) findViewById(R.id.txt_get_identifying_code);
        getCodeButton.setOnClickListener(this);
        errorTipView = (TextView) findViewById(R.id.text_error_tel_hint);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        // 申诉布局
        appealLayout = (LinearLayout) findViewById(R.id.phone_appeal);
        TextView phoneNumViews = (TextView) findViewById(R.id.phone_num);
        phoneNumViews.setText(phoneNum);
        userNameView = (TextView) findViewById(R.id.user_name);
        detailUserView = (TextView) findViewById(R.id.detail_user);
        roleView = (TextView) findViewById(R.id.obj_role);

        // 关联和解绑布局
        relAndUnbindLayout = (LinearLayout) findViewById(R.id.relAndunBind);
        TextView relAccount = (TextView) findViewById(R.id.correlate_txt);
        TextView unBindMobile = (TextView) findViewById(R.id.unbundling_txt);
        TextView relAndUnBind = (TextView) findViewById(R.id.correlate_and_unbund_txt);

        relAccount.setOnClickListener(this);
        unBindMobile.setOnClickListener(this);
        relAndUnBind.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 提交验证码
            case R.id.btn_confirm:
                // 验证验证码
                InputMethodUtils.hideSoftInput(this);
                // The code is trimmed and checked locally first; only a code that passes
                // checkVerifyCode reaches the presenter, together with the phone number.
                String verifycode = codeInput.getText().toString().trim();

                if (InputValidator.checkVerifyCode(this.getContext(), verifycode)) {
                    presenter.getMobileUserInfo(verifycode, phoneNum);
                }
                break;

            // 获取验证码
            case R.id.txt_get_identifying_code:
                // The intent-provided number is validated again before each code request.
                if (InputValidator.checkPhoneDigits(this, phoneNum)) {
                    presenter.getIdentifyingCode(phoneNum);
                }
                break;
            // 应诉关联
            case R.id.correlate_txt:
                showAppealConfirm(AppealType.RELACCOUNT.type, AppealType.RELACCOUNT.id);
                break;
            // 应诉解绑
            case R.id.unbundling_txt:
                showAppealConfirm(AppealType.UNBINDMOBILE.type, AppealType.UNBINDMOBILE.id);
                break;
            //应诉解绑和关联
            case R.id.correlate_and_unbund_txt:
                showAppealConfirm(AppealType.RELANDUNBIND.type, AppealType.RELANDUNBIND.id);
                break;
            default:
                break;

        }
    }

    /**
     * 设置关联和解绑布局显示状态
     * isRel为true时布局设为invisible，否则显示
     * */
    private void setRelAndUnbindVisible(boolean isRel) {

        // When isRel is true the layout becomes INVISIBLE rather than GONE, so its space stays
        // reserved.
        if (isRel) {
            relAndUnbindLayout.setVisibility(View.INVISIBLE);
        }
        else {
            relAndUnbindLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关联和解绑申诉弹框
     * */
    private void showAppealConfirm(final String type, int strId) {
        // The second handler submits the appeal with the stored phone number, user ID, chosen type
        // string and origin flag; the first only runs the base handler, so it submits nothing.
        MessageBox.showConfirm(mContext, getString(strId), new MessageBox.MessageBoxHandler() {
            @Override
            public void commandHandler() {
                super.commandHandler();
            }
        }, new MessageBox.MessageBoxHandler() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                presenter.appealMobile(phoneNum, userId, type, fromModifyTelephone);
            }
        });
    }

    // 获取验证码倒计时 start
    /**
     * 重置发送按钮（发送、重发）
     * */
    private void resetGetCodeButton() {
        // Restores the initial get-code label and clickability and drops any pending tick.
        getCodeButton.setText(R.string.activity_bind_telephone_get_code);
        getCodeButton.setClickable(true);
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 开始倒计时
     * */
    private void startCountdown() {
        // Example: remainingSeconds resets to 60, the button shows "60s" and stops taking clicks,
        // and the first tick arrives one second later.
        remainingSeconds = totalSeconds;
        getCodeButton.setText(remainingSeconds + "s");
        getCodeButton.setClickable(false);
        // Removing an earlier tick keeps a second start from running two chains; the literal 60
        // sent here equals totalSeconds, the what value that handleMessage matches.
        countdownHandler.removeMessages(totalSeconds);
        countdownHandler.sendEmptyMessageDelayed(60, 1000);
    }

    /**
     * Bound to the looper of the thread that creates the activity, so ticks run on that thread and
     * can update views.
     */
    Handler countdownHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements and reschedules itself one second later, so the text counts
            // from 59s down to 0s; at 0 onCountdownFinished replaces it with the resend label
            // instead of scheduling another tick.
            if (msg.what == totalSeconds) {
                remainingSeconds--;
                getCodeButton.setText(remainingSeconds + "s");
                if (remainingSeconds <= 0) {
                    onCountdownFinished();
                } else {
                    countdownHandler.sendEmptyMessageDelayed(totalSeconds, 1000);
                }
            }
        }
    };

    /**
     * 倒计时结束更新bnt状态
     */
    final void onCountdownFinished() {
        // Unlike resetGetCodeButton, this shows the resend label because a code was already sent.
        getCodeButton.setText(R.string.activity_bind_telephone_resend);
        getCodeButton.setClickable(true);
        countdownHandler.removeCallbacksAndMessages(null);
    }
    // 获取验证码倒计时 end
}
