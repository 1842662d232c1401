/*
 * Runs the screen where a user binds a first phone number or replaces the current one, in three
 * stages: password check, then phone number plus SMS code, then a result panel. Whether the stored
 * mobile in GlobalVariables is empty decides bind versus modify, both for the title and for the
 * confirm action. Network work goes through the presenter, which reports back through the view
 * callbacks. Those callbacks start the 60-second resend countdown on timerHandler and register an
 * SMS content observer, and both are torn down when the countdown ends or the activity is
 * destroyed. Appeal mode skips the password stage and clears the stored mobile and token first.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.InputMethodUtils;
import com.iflytek.app.framework.utils.InputValidator;
import com.iflytek.app.framework.utils.SmsCodeObserver;
import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.KeyboardLinearLayout;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.personal.impl.ModifyTelephonePresenterImpl;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IModifyTelephoneContracts;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定手机号界面
 */
public class ModifyTelephoneActivity extends BaseActivity implements View.OnClickListener,
        KeyboardLinearLayout.OnKeyboardChangedListener, IModifyTelephoneContracts.ModifyTelephoneView {

    /**
     * 申诉的contract
     */
    public final static String EXTRA_APPEAL = "appeal";//可以取的int值
    /**
     * The only EXTRA_APPEAL value that turns appeal mode on. Any other int leaves fromAppeal
     * false, and so does a missing extra, which reads as Integer.MAX_VALUE.
     */
    public final static int APPEAL_MODE = 0;
    /**
     * TAG for logs
     */
    private static final String TAG = "ModifyTelephoneActivity";
    /**
     * 返回button
     */
    private LinearLayout backLayout;
    /**
     * title
     */
    private TextView titleText;
    // header view
    /**
     * header view
     */
    private LinearLayout headGuideLayout;
    // loading Dialog layout
    /**
     * loading Dialog layout
     */
    private LoadingDialog loadingDialog;
    // password validation layout
    /**
     * password validation layout
     */
    private RelativeLayout passwordValidationLayout;
    // password input
    /**
     * password input
     */
    private EditText oldPasswordInput;
    // password error
    /**
     * password error
     */
    private TextView errorHintText;
    // modify/bind phone layout
    /**
     * modify/bind phone layout
     */
    private RelativeLayout modifyPhoneLayout;
    // telephone input 
    /**
     * telephone input
     */
    EditText telephoneInput;
    // identifying code input
    /**
     * identifying code input
     */
    EditText identifyingCodeInput;
    // get identifying code
    /**
     * get identifying code
     */
    TextView getCodeText;
    // btnConfirm
    /**
     * btnConfirm
     */
    private Button confirmButton;
    // show result layout
    /**
     * show result layout
     */
    private LinearLayout stateBindLayout;

    // state image view
    /**
     * state image view
     */
    private ImageView stateImage;
    // state text view
    /**
     * state text view
     */
    private TextView stateResultText;
    // state result button2
    /**
     * state result button2
     */
    private Button stateResultButton2;
    // state result button
    /**
     * state result button
     */
    private Button stateResultButton;

    // tel error hint
    /**
     * tel error hint
     */
    private TextView telErrorHint;

    /**
     * Reports soft-keyboard show and hide to this activity, which uses onKeyboardShow to clear
     * stale error hints.
     */
    private KeyboardLinearLayout keyboardLayout;

    /**
     * Assigned only in setPresenter. Code requests, the password check, bind and modify all go
     * through it.
     */
    private IModifyTelephoneContracts.ModifyTelephonePresenter presenter;
    /**
     * 手机号码
     */
    String phoneNum;
    /**
     * 新手机号码
     */
    private String newPhone;
    /**
     * 等待时间
     */
    private final int totalCountdown = 60;
    /**
     * 等待时间1
     */
    int countdown = 60;

    /**
     * True while the trimmed input is 11 characters and matches the mobile pattern in
     * phoneWatcher.
     */
    boolean phoneValid = false;
    /**
     * smsreceiver是否已经注册
     */
    private boolean smsRegistered = false;
    /**
     * smsobsrver 监听sms到达
     */
    private SmsCodeObserver smsObserver;
    /**
     * 是否绑定成功
     */
    private boolean bindSucceeded;
    /**
     * 申诉
     */
    boolean fromAppeal = false;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        // The layout must be inflated before initViews looks up its views.
        setContentView(R.layout.modify_telephone_activity);
        // The new presenter is not stored here; the presenter field is filled through
        // setPresenter.
        new ModifyTelephonePresenterImpl(this);
        initViews();
    }

    /**
     * Looks up the views and attaches the listeners, then applies appeal mode, and only after that
     * picks the title.
     */
    private void initViews() {
        // keyboard layout
        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.pc_Keyboard_lin);
        keyboardLayout.setOnKeyboardChangedListener(this);
        // 返回Button
        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        backLayout.setOnClickListener(this);

        // header title Text
        titleText = (TextView) findViewById(R.id.tv_title);

        // header guide
        headGuideLayout = (LinearLayout) findViewById(R.id.head_guide_ll);

        errorHintText = (TextView) findViewById(R.id.text_error_hint);
        oldPasswordInput = (EditText) findViewById(R.id.txt_old_password);
        passwordValidationLayout = (RelativeLayout) findViewById(R.id.psw_validation_rl);
        Button passwordValidationButton = (Button) findViewById(R.id.btn_validation);
        passwordValidationButton.setOnClickListener(this);

        stateBindLayout = (LinearLayout) findViewById(R.id.state_bind_ll);
        stateImage = (ImageView) findViewById(R.id.img_state_result);
        stateResultText = (TextView) findViewById(R.id.text_state_result);
        stateResultButton = (Button) findViewById(R.id.btn_state_result);
        stateResultButton2 = (Button) findViewById(R.id.btn_state2_result);
        stateResultButton.setOnClickListener(this);
        stateResultButton2.setOnClickListener(this);

        // get idf
        getCodeText = (TextView) findViewById(R.id.txt_get_identifying_code);
        // error tel hint
        telErrorHint = (TextView) findViewById(R.id.text_error_tel_hint);

        getCodeText.setOnClickListener(this);
        // modify/bind layout
        modifyPhoneLayout = (RelativeLayout) findViewById(R.id.modify_phone_relative_layout);
        modifyPhoneLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);

        telephoneInput = (EditText) findViewById(R.id.edit_input_telephone);
        telephoneInput.setHintTextColor(Color.parseColor("#c5c3c9"));
        // phoneWatcher is a field initializer, so it already exists when this runs during
        // onCreateActivity.
        telephoneInput.addTextChangedListener(phoneWatcher);
        identifyingCodeInput = (EditText) findViewById(R.id.edit_identifying_code);
        identifyingCodeInput.setHintTextColor(Color.parseColor("#c5c3c9"));

        // The observer must exist before startCountdown can register it.
        initSmsObserver();
        if (getIntent() != null && getIntent().hasExtra(EXTRA_APPEAL)) {
            // The default Integer.MAX_VALUE never equals APPEAL_MODE (0), so a present but non-int
            // extra falls back to normal mode.
            int appeal = getIntent().getIntExtra(EXTRA_APPEAL, Integer.MAX_VALUE);
            if (appeal == APPEAL_MODE) {//申诉模式
                fromAppeal = true;
                if (!TextUtils.isEmpty(GlobalVariables.getMobile())) {//此时手机字段设置为空
                    // Once the mobile is emptied, later checks of GlobalVariables.getMobile() in
                    // this class take the bind path.
                    GlobalVariables.getLoginResult().getUser().getUserInfo().setMobile("");
                }
                if (GlobalVariables.isTokenNotEmpty()) {//此时token置为空
                    // With the token null, the btn_validation click no longer calls the presenter.
                    GlobalVariables.getLoginResult().getUser().setToken(null);
                }
                //直接跳转，界面跳转到step2.
                headGuideLayout.setVisibility(View.GONE);
                // Passing true hides the password stage and shows the phone form, so appeal mode
                // starts directly at step 2.
                showPasswordResult(true);
            } else {
                fromAppeal = false;
            }
        }
        // This check runs after the appeal branch, so it sees the mobile value as that branch left
        // it.
        if (TextUtils.isEmpty(GlobalVariables.getMobile())) {
            titleText.setText(R.string.activity_bind_telephone_title_text);
        } else {
            titleText.setText(R.string.activity_modify_telephone_title_text);
        }
    }

    /**
     * Re-checks the number on every edit. It reads the EditText rather than the CharSequence
     * argument and stores the trimmed text in phoneNum.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phoneNum = telephoneInput.getText().toString().trim();
            // Example: "13812345678" passes (1, then 3, then nine digits), while "12812345678"
            // fails on the second digit. matches() needs the whole string to fit, so the pattern
            // alone already forces exactly 11 characters.
            if (phoneNum != null && phoneNum.length() == 11 && matchesRegex(phoneNum, "[1][3578]\\d{9}")) {
                phoneValid = true;
                // A number equal to the stored mobile shows a toast on every edit that produces
                // it, and makes the code link unclickable.
                if (TextUtils.equals(GlobalVariables.getMobile(), phoneNum)) {//手机一致时，点击后不做操作
                    CustomToast.showShort(getContext(), "与原来手机号一致");
                    getCodeText.setClickable(false);
                } else {
                    getCodeText.setClickable(true);
                }
            } else {
                phoneValid = false;
                // An invalid number also cancels any running countdown tick and restores the "get
                // code" label.
                resetCodeButton();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Restores the code link to its first state. It is called from phoneWatcher, the appeal link
     * and the retry button.
     */
    final void resetCodeButton() {
        getCodeText.setText(R.string.activity_bind_telephone_get_code);
        getCodeText.setClickable(true);
        timerHandler.removeCallbacks(countdownTask);
    }

    /**
     * Compiles the pattern on every call and returns true only when the entire string matches.
     */
    public static boolean matchesRegex(String str, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    private void initSmsObserver() {
        // smsHandler is handed to the observer; messages arriving on that handler fill the code
        // input.
        smsObserver = new SmsCodeObserver(this, smsHandler, null);
    }

    /**
     * Created on the activity's construction thread, so countdown ticks run there.
     */
    Handler timerHandler = new Handler();
    Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Decrements before display. Starting from 60, the first tick after one second shows
            // "59s". On the 60th tick countdown reaches 0 and onCountdownFinished swaps in the
            // resend text instead of reposting.
            countdown--;
            getCodeText.setText(countdown + "s");
            if (countdown <= 0) {
                onCountdownFinished();
            } else {
                timerHandler.postDelayed(this, 1000L);
            }
        }
    };
    /**
     * Bound to the main looper, so setText runs on the UI thread.
     */
    public Handler smsHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage");
            // Messages with a null obj are ignored. The first non-null one fills the field and
            // stops observing SMS, so later messages are ignored until the next registration.
            if (msg.obj != null) {
                identifyingCodeInput.setText("" + msg.obj);
                unregisterSmsReceiver();
            }
        }
    };

    private void registerSmsReceiver() {
        // The flag keeps the same observer from being registered twice when a code is requested
        // again.
        if (!smsRegistered) {
            smsRegistered = true;
            Log.d(TAG, "registerSmsReciver");
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
                    true, smsObserver);
        }
    }

    final void unregisterSmsReceiver() {
        // When the observer is not registered this does nothing, so countdown end, SMS arrival and
        // onDestroyActivity can each call it.
        if (smsRegistered) {
            smsRegistered = false;
            Log.d(TAG, "unregisterSmsReciver");
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    private void requestIdentifyingCode() {

        phoneNum = telephoneInput.getText().toString().trim();
        // An input rejected by InputValidator.checkPhoneDigits stops the request here.
        if (!InputValidator.checkPhoneDigits(this, phoneNum)) {
            return;
        }
        // Hides any appeal link left from an earlier attempt.
        if (telErrorHint.getVisibility() == View.VISIBLE) {
            telErrorHint.setVisibility(View.INVISIBLE);
        }
        // Either path ends in startCountdown on success: checkMoble through isUnBind,
        // getIdentifyingCode through getIdentifyingCodeSuccess.
        if (fromAppeal) {//仅仅对于申诉流程开放。
            presenter.checkMoble(phoneNum);
        } else {
            presenter.getIdentifyingCode(phoneNum);
        }
    }

    /**
     * handle getIdentifyingCode success
     */
    private void startCountdown() {
        // Restarts from 60 even if a countdown is already running.
        countdown = 60;
        getCodeText.setText(countdown + "s");
        getCodeText.setClickable(false);
        // Removing first keeps a repeated success from running two tick chains, which would count
        // down twice as fast.
        timerHandler.removeCallbacks(countdownTask);
        timerHandler.postDelayed(countdownTask, 1000);
        registerSmsReceiver();
    }

    /**
     * Re-enables the link as "resend" and stops listening for SMS once the wait is over.
     */
    final void onCountdownFinished() {
        getCodeText.setText(R.string.activity_bind_telephone_resend);
        getCodeText.setClickable(true);
        timerHandler.removeCallbacks(countdownTask);
        unregisterSmsReceiver();
    }

    /**
     * Builds the prompt text followed by an underlined, bold, clickable "申诉手机号". The link only
     * reacts to taps if the TextView has a LinkMovementMethod, which both callers set.
     */
    public SpannableStringBuilder createAppealText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text;
        text = "手机号已注册, 是否需要";
        builder.append(text);
        SpannableString spannable = new SpannableString("申诉手机号");
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // click event handle
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //进入申诉流程
                Intent intent = new Intent(getContext(), AccountAppealActivity.class);
                // Passes the number that was last read from the input and the current appeal flag
                // to the appeal screen.
                intent.putExtra("phone_num", ModifyTelephoneActivity.this.phoneNum);
                intent.putExtra("from", fromAppeal);
                getContext().startActivity(intent);
                // Also cancels any countdown tick, so the code link is usable on return.
                resetCodeButton();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first; the color set next then overrides
                // only the color.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3fc1c6"));
            }
        }, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannable);
        return builder;
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {
        // Tick callbacks are removed before the handler reference is dropped, so no tick runs
        // against the destroyed views.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(countdownTask);
            timerHandler = null;
        }
        // Leaves no observer registered on the content resolver after the screen is gone.
        unregisterSmsReceiver();
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public String getClassName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //退出activity.
                finish();
                break;
            case R.id.btn_confirm:
                // 重新绑定流程和修改手机流程。
                newPhone = telephoneInput.getText().toString().trim();
                String vcode = identifyingCodeInput.getText().toString().trim();
                //不同的按钮绑定手机号 。
                if (TextUtils.isEmpty(GlobalVariables.getMobile())) {
                    presenter.bind(newPhone, vcode);
                } else {//修改绑定。
                    presenter.modify(newPhone, vcode);
                }
                break;
            case R.id.btn_state2_result:
                finish();
                break;
            case R.id.btn_state_result:

                // After success the main button closes the screen. After failure it restores the
                // form with the correct title and a reset code link.
                if (bindSucceeded) {// 如果是绑定成功，则退回上一界面
                    finish();
                } else {//重新绑定
                    if (TextUtils.isEmpty(GlobalVariables.getMobile()))
                        titleText.setText(R.string.activity_bind_telephone_title_text);
                    else {
                        titleText.setText(R.string.activity_modify_telephone_title_text);
                    }
                    stateBindLayout.setVisibility(View.GONE);

                    getCodeText.setClickable(true);
                    modifyPhoneLayout.setVisibility(View.VISIBLE);
                    headGuideLayout.setVisibility(View.VISIBLE);
                    resetCodeButton();
                }
                break;
            case R.id.btn_validation:
                // 如果现在没有token，那么就退回吧。
                if (GlobalVariables.isTokenNotEmpty()) {
                    String password = oldPasswordInput.getText().toString();
                    presenter.validationPsw(password);
                }
                break;
            case R.id.txt_get_identifying_code:
                requestIdentifyingCode();
                break;
        }
    }

    /**
     * bind/modify result
     *
     * @param success
     */
    private void showBindResult(boolean success) {
        // Replaces the form and header with the result panel. The second button appears only on
        // failure, where it offers "later" and closes the screen.
        hideKeyboard();
        titleText.setText(R.string.activity_bind_telephone_result);
        modifyPhoneLayout.setVisibility(View.GONE);
        headGuideLayout.setVisibility(View.GONE);

        // show states
        stateBindLayout.setVisibility(View.VISIBLE);

        if (success) {
            ViewUtils.setBackgroundRes((View) stateImage, R.drawable.ic_change_success);
            stateResultText.setText(R.string.activity_bind_telephone_success);
            stateResultButton.setText(R.string.activity_bind_telephone_completed);
            stateResultButton2.setVisibility(View.GONE);
        } else {
            ViewUtils.setBackgroundRes((View) stateImage, R.drawable.ic_change_failure);
            stateResultText.setText(R.string.activity_bind_telephone_failed);
            stateResultButton.setText(R.string.activity_bind_telephone_again);
            stateResultButton2.setVisibility(View.VISIBLE);
            stateResultButton2.setText(R.string.activity_bind_telephone_again_later);
        }
    }

    /**
     * show result of password validation
     */
    private void showPasswordResult(boolean suc) {
        // On success the header art changes to step 2 and the phone form is shown. On failure the
        // error hint appears until onKeyboardShow hides it again.
        if (suc) {
            passwordValidationLayout.setVisibility(View.GONE);
            ViewUtils.setBackgroundRes(headGuideLayout, R.drawable.bg_pc_step02);
            modifyPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            errorHintText.setVisibility(View.VISIBLE);
            hideKeyboard();
        }
    }

    /**
     * hide keyboard
     */
    public void hideKeyboard() {

        InputMethodUtils.hideSoftInput(this);
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {

        // isShown also checks the ancestors, so a layout inside a hidden parent is skipped.
        if (passwordValidationLayout.getVisibility() == View.VISIBLE
                && passwordValidationLayout.isShown()) {
            // Re-setting the text and then selecting all of it makes the next typing replace the
            // old password.
            oldPasswordInput.setText(oldPasswordInput.getText().toString());
            Selection.selectAll(oldPasswordInput.getText());
            if (errorHintText.getVisibility() == View.VISIBLE
                    && errorHintText.isShown()) {
                errorHintText.setVisibility(View.INVISIBLE);
            }
        } else if (modifyPhoneLayout.getVisibility() == View.VISIBLE
                && modifyPhoneLayout.isShown()) {
            if (telErrorHint.getVisibility() == View.VISIBLE
                    && telErrorHint.isShown()) {
                telErrorHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onKeyboardHide() {
    }

    @Override
    public void setPresenter(IModifyTelephoneContracts.ModifyTelephonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDialog(String message) {
        // Created lazily on first use and reused afterward.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(ModifyTelephoneActivity.this);
        }
        loadingDialog.show((CharSequence) message);
    }

    @Override
    public void dismissDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void modifySuccess(Object object) {
        CustomToast.showWithDuration(mContext, "修改手机成功", 1000);
        // Updates the stored mobile first, so later bind/modify checks see the new number.
        saveMobileToLoginInfo();
        bindSucceeded = true;
        showBindResult(true);
        // A what=0 message is sent to the PCenterFragment class through AppEngine2.
        Message message = Message.obtain();
        message.what = 0;
        AppEngine2.getInstance().dispatchMessageToClass(PCenterFragment.class,
                message);
    }

    @Override
    public void modifyFailed(int errCode, String errInfo) {
        CustomToast.showWithDuration(mContext, errInfo, 1000);
        // With bindSucceeded false, the result button returns to the form instead of finishing.
        bindSucceeded = false;
        showBindResult(false);
    }

    @Override
    public void validationPswSuccess(String result) {
        // Only "ok" and "notMatch" change the screen; any other string does nothing. result must
        // be non-null because equals is called on it.
        if (result.equals("ok")) {
            CustomToast.showWithDuration(getContext(), "密码验证成功", 1000);
            showPasswordResult(true);
        } else if (result.equals("notMatch")) {
            CustomToast.showWithDuration(getContext(), "密码验证不匹配", 1000);
            showPasswordResult(false);
        }
    }

    @Override
    public void validationPswFailed(int errCode, String errInfo) {
        CustomToast.showWithDuration(getContext(), errInfo, 1000);
    }

    @Override
    public void bindSuccess(Object object) {
        CustomToast.showWithDuration(mContext, "绑定手机成功", 1000);
        // Same steps as modifySuccess: save newPhone, mark success, show the panel and notify
        // PCenterFragment.
        saveMobileToLoginInfo();
        bindSucceeded = true;
        showBindResult(true);
        Message message = Message.obtain();
        message.what = 0;
        AppEngine2.getInstance().dispatchMessageToClass(PCenterFragment.class,
                message);
    }

    @Override
    public void bindFailed(int errCode, String errInfo) {
        CustomToast.showWithDuration(mContext, errInfo, 1000);
        // Code 2011 shows only the toast and keeps the form. Every other code switches to the
        // failure panel.
        if(errCode==2011){//手机重复
        }else {
            bindSucceeded = false;
            showBindResult(false);
        }
    }

    @Override
    public void getIdentifyingCodeFailed(int errCode, String errInfo) {
        // Code 2011 shows the appeal link in place of a toast. setMovementMethod is what lets the
        // ClickableSpan receive taps.
        if(errCode==2011) {//手机重复

            telErrorHint.setText(createAppealText());
            telErrorHint.setVisibility(View.VISIBLE);
            telErrorHint.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            CustomToast.showWithDuration(mContext, errInfo, 1000);
        }
    }

    @Override
    public void getIdentifyingCodeSuccess(Object object) {
        CustomToast.showResource(mContext, R.string.str_have_sended_identify_code, 1000);
        startCountdown();
    }

    private void saveMobileToLoginInfo(){
        // Each level is null-checked; if any is missing, nothing is saved and no error is raised.
        if (GlobalVariables.getLoginResult() != null
                && GlobalVariables.getLoginResult().getUser() != null
                && GlobalVariables.getLoginResult().getUser().getUserInfo() != null) {
            GlobalVariables.getLoginResult().getUser().getUserInfo()
                    .setMobile(newPhone);
        }
    }
    /**
     * 查询手机是否绑定
     * @param error_code
     * @param error_message
     */
    @Override
    public void isBinded(int error_code,String error_message) {
        // Handles the appeal-mode number check the same way getIdentifyingCodeFailed handles a
        // failed code request.
        if(error_code==2011){//手机重复
            telErrorHint.setText(createAppealText());
            telErrorHint.setVisibility(View.VISIBLE);
            telErrorHint.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            CustomToast.showWithDuration(mContext, error_message, 1000);
        }
    }

    @Override
    public void isUnBind(Object object) {
        // Treated like a successful code request: a toast, then the countdown and SMS listening
        // start.
        CustomToast.showResource(mContext, R.string.str_have_sended_identify_code, 1000);
        startCountdown();
    }
}
