/*
 * Runs a password-change screen in two steps, checking the old password and then entering a new
 * one twice, with a result page that offers finish, redo or later. The activity is the view in a
 * presenter contract: it sends the old password, the rule pattern request and the new password to
 * the presenter. It swaps its own layouts when the presenter reports back through the success and
 * failure callbacks. The fields weakPasswordRegex, weakPasswordHint and modifySucceeded carry
 * state between those callbacks and the click handlers.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.InputMethodUtils;
import com.iflytek.app.framework.utils.InputValidator;
import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.KeyboardLinearLayout;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.ui.personal.impl.ModifyPasswordPresenterImpl;
import com.iflytek.elpmobile.marktool.ui.personal.inface.IModifyPasswordContracts;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener, KeyboardLinearLayout.OnKeyboardChangedListener, IModifyPasswordContracts.ModifyPasswordView {

    private LinearLayout backLayout;
    private TextView titleText;
    private EditText firstPasswordEdit;
    private EditText secondPasswordEdit;
    private EditText oldPasswordEdit;
    private Button confirmButton;
    private LoadingDialog loadingDialog;


    private LinearLayout modifyPasswordLayout;                //密码修改初始化布局

    private RelativeLayout validationLayout;               //验证旧密码布局
    private TextView validationErrorHint;                     //输入验证旧密码错误提示
    private TextView modifyErrorHint;                     //密码修改错误提示
    private ImageView resultImage;                    //结果图标
    private TextView resultText;                    //结果文本（成功|失败）
    private Button resultButton;                       //结果操作（完成|重做）
    private Button resultSecondButton;                       //结果操作（稍后再试）

    private LinearLayout headGuideLayout;
    private LinearLayout resultLayout;                 //结果页布局

    /**
     * Set by the commit callbacks and read when resultButton is clicked, so that one button means
     * either finish or redo.
     */
    private boolean modifySucceeded;                      //结果标记

    private KeyboardLinearLayout keyboardLayout;
    /**
     * Holds a pattern for passwords to reject, not to accept. While it is empty every password
     * passes isPasswordAllowed, so submissions made before getRegexSuccess arrives skip this
     * check.
     */
    private String weakPasswordRegex = "";                   //弱密码正则格式
    /**
     * Replaced only when the presenter supplies a non-empty description.
     */
    private String weakPasswordHint = "您输入的密码过于简单，建议数字、字母、符号组合";  //密码复杂度校验失败提示
    /**
     * Stored from getRegexSuccess; no other shown code reads it.
     */
    private boolean forceModify = false;               //是否强制

    private IModifyPasswordContracts.ModifyPasswordPresenter presenter;

    @Override
    public void onCreateActivity(Bundle bundle) {
        // The layout must be inflated before initViews, because every findViewById there depends
        // on it.
        setContentView(R.layout.modify_password_activity);
        // presenter registers itself through setPresenter
        new ModifyPasswordPresenterImpl(this);

        // This relies on the constructor above having already called setPresenter, or presenter is
        // still null here. getRegexSuccess only writes fields, so it works whether the reply comes
        // before or after initViews.
        presenter.getRegex();

        initViews();
    }

    private void initViews() {
        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.pc_Keyboard_lin);
        keyboardLayout.setOnKeyboardChangedListener(this);

        backLayout = (LinearLayout) findViewById(R.id.btn_back);
        backLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.activity_modify_password_title_text);

        headGuideLayout = (LinearLayout) findViewById(R.id.head_guide_ll);
        oldPasswordEdit = (EditText) findViewById(R.id.txt_old_password);
        validationLayout = (RelativeLayout) findViewById(R.id.psw_validation_rl);
        validationErrorHint = (TextView) findViewById(R.id.text_error_hint);
        Button btnValidation = (Button) findViewById(R.id.btn_validation);
        btnValidation.setOnClickListener(this);

        resultLayout = (LinearLayout) findViewById(R.id.state_result_ll);
        resultImage = (ImageView) findViewById(R.id.img_state_result);
        resultText = (TextView) findViewById(R.id.text_state_result);
        resultButton = (Button) findViewById(R.id.btn_state_result);
        resultSecondButton = (Button) findViewById(R.id.btn_state2_result);
        resultButton.setOnClickListener(this);
        resultSecondButton.setOnClickListener(this);

        modifyPasswordLayout = (LinearLayout) findViewById(R.id.modify_password_linearlayout);
        // The color strings are fixed literals, so Color.parseColor cannot throw here.
        modifyPasswordLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        firstPasswordEdit = (EditText) findViewById(R.id.txt_first_password);
        firstPasswordEdit.setHintTextColor(Color.parseColor("#c5c3c9"));
        secondPasswordEdit = (EditText) findViewById(R.id.txt_second_password);
        secondPasswordEdit.setHintTextColor(Color.parseColor("#c5c3c9"));
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        modifyErrorHint = (TextView) findViewById(R.id.text_error_hint2);
        confirmButton.setOnClickListener(this);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                /*
                 *  输入值改变之前执行该方法
                 * source——要替换的字符串
                 * start——要替换的字符串的开始位置
                 * end——要替换的字符串的结束位置
                 * dest——将要被替换的字符串
                 * dstart——替换的位置上原字符串的开始位置
                 * dend——替换的位置上原字符串的结束位置
                 * 返回值：返回值将替换掉输入的字符
                 * 判断中文输入
                 */

                char[] arr = source.toString().toCharArray();
                // If any character of the inserted text is a CJK ideograph in the range U+4E00 to
                // U+9FA5, or a tab, the whole inserted chunk is dropped. For example, pasting
                // "ab中c" inserts nothing.
                for (char it : arr) {
                    if (String.valueOf(it).matches("[\u4E00-\u9FA5]|\t")) {
                        return "";
                    }
                }
                // These tests compare the entire inserted text, not each character. A lone "*",
                // space or newline is dropped, but pasting "a*b" gets through. Returning null
                // keeps the input unchanged.
                if (source.equals("*") || source.equals("*") || source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                else
                    return null;
            }
        };

        // The custom filter runs first and LengthFilter(16) second, so what is kept is capped at
        // 16 characters in total.
        firstPasswordEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)}); //只允许输入密码字符
        secondPasswordEdit.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)}); //只允许输入密码字符

    }


    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onDestroyActivity() {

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: //返回
                finish();
                break;
            case R.id.btn_confirm: //确认
                submit();
                break;
            case R.id.btn_state2_result:  //稍后再试
                finish();
                break;
            case R.id.btn_state_result:
                // Because modifySucceeded is written only by the commit callbacks, this branch is
                // reached only after a result page has been shown.
                if (modifySucceeded)
                    //完成
                    finish();
                else {
                    //重做
                    resultLayout.setVisibility(View.GONE);
                    // The redo path restores the title and the entry form, but leaves the step-two
                    // background on headGuideLayout and keeps the typed passwords.
                    titleText.setText(R.string.activity_modify_password_title_text);
                    modifyPasswordLayout.setVisibility(View.VISIBLE);
                    headGuideLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_validation://旧密码验证
                // Without a token the click is silently ignored and no request is sent.
                if (GlobalVariables.isTokenNotEmpty()) {
                    String psw = oldPasswordEdit.getText().toString();
                    presenter.validationPsw(psw);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 展示结果页
     *
     * @param success   表示密码修改结果，true成功；false 失败
     */
    private void showResult(boolean success) {
        // The keyboard is hidden first so that it does not cover the result page.
        hideKeyboard();

        titleText.setText(R.string.activity_modify_password_result);
        modifyPasswordLayout.setVisibility(View.GONE);
        headGuideLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        if (success) {
            ViewUtils.setDrawableResource((View) resultImage, R.drawable.ic_change_success);
            resultText.setText(R.string.activity_modify_password_success);
            resultButton.setText(R.string.activity_modify_password_completed);
            // On success the only exit is the finish button. On failure a second button offers to
            // leave and try later.
            resultSecondButton.setVisibility(View.GONE);
        } else {
            ViewUtils.setDrawableResource((View) resultImage, R.drawable.ic_change_failure);
            resultText.setText(R.string.activity_modify_password_failed);
            resultButton.setText(R.string.activity_modify_password_again);
            resultSecondButton.setVisibility(View.VISIBLE);
            resultSecondButton.setText(R.string.activity_modify_password_again_later);
        }
    }

    /**
     * @param matched 验证旧密码,根据接口结果，显示不同的内容
     */
    private void showValidationResult(boolean matched) {
        // A match moves from the old-password step to the new-password step and changes the guide
        // image to step two. A mismatch only shows the hint, which onKeyboardShow hides again.
        if (matched) {
            validationLayout.setVisibility(View.GONE);
            ViewUtils.setDrawableResource(headGuideLayout, R.drawable.bg_pc_step02);
            modifyPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            validationErrorHint.setVisibility(View.VISIBLE);
            hideKeyboard();
        }
    }

    /**
     * 提交密码
     */
    private void submit() {
        if (GlobalVariables.isTokenNotEmpty()) {
            String password = firstPasswordEdit.getText().toString();
            String password2 = secondPasswordEdit.getText().toString();
            // The match check runs before the format checks. A mismatch only shows modifyErrorHint
            // and returns without calling the presenter.
            if (TextUtils.equals(password, password2)) {
                //密码相同可以提交，然后判断格式，字符及长度
                if (InputValidator.checkPassword(this, password) && InputValidator.checkPassword(this, password2)) {
                    if (isPasswordAllowed(password) && isPasswordAllowed(password2)) {
                        //密码以合法，提交修改密码
                        presenter.commitPassword(password, password2);
                    }
                }
            } else {
                modifyErrorHint.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        }
    }

    /**
     * 显示提示框
     *
     * @param msg
     */
    @Override
    public void showDialog(String msg) {
        // The dialog is created lazily on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show((CharSequence) msg);
    }

    /**
     * 关闭提示框
     */
    @Override
    public void dismissDialog() {
        // Dismissing does nothing if showDialog was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodUtils.hideSoftInput(this);
    }

    /**
     * 实现KeyboardLinearLayout的OnKeyboardChangedListener接口
     */
    @Override
    public void onKeyboardShow(int height) {

        // isShown also needs every ancestor to be visible, so only the step that is actually on
        // screen gets reset.
        if (validationLayout.getVisibility() == View.VISIBLE && validationLayout.isShown()) {
            //初始化视图
            oldPasswordEdit.setText(oldPasswordEdit.getText().toString());
            Selection.selectAll(oldPasswordEdit.getText());
            //隐藏第一个错误提示
            if (validationErrorHint.getVisibility() == View.VISIBLE && validationErrorHint.isShown()) {
                // INVISIBLE, not GONE, so the layout keeps its space and does not jump while the
                // user types.
                validationErrorHint.setVisibility(View.INVISIBLE);
            }
        } else if (modifyPasswordLayout.getVisibility() == View.VISIBLE && modifyPasswordLayout.isShown()) {
            if (modifyErrorHint.getVisibility() == View.VISIBLE && modifyErrorHint.isShown()) {
                modifyErrorHint.setVisibility(View.INVISIBLE);
            }
        }
    }

    /*
      * 关闭软键盘
      */
    @Override
    public void onKeyboardHide() {

    }


    /**
     * 判断密码是否弱密码
     */
    public boolean isPasswordAllowed(String pwd) {
        boolean allowed = true;
        // A pattern that fails to compile throws inside matches. The exception is caught and
        // allowed stays true, so a bad pattern lets every password pass.
        if (!TextUtils.isEmpty(weakPasswordRegex)) {
            try {
                // 判断密码是否符合指定的规则要求
                if (pwd.matches(weakPasswordRegex)) {
                    MessageBox.showMessage(this, weakPasswordHint);
                    allowed = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return allowed;
    }

    @Override
    public void setPresenter(IModifyPasswordContracts.ModifyPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void validationPswSuccess(String result) {
        // Only "ok" and "notMatch" are handled. Any other result string shows no toast and leaves
        // the screen as it is.
        if (result.equals("ok")) {
            CustomToast.showWithDuration(getContext(), "密码验证成功", 1000);
            showValidationResult(true);
        } else if (result.equals("notMatch")) {
            CustomToast.showWithDuration(getContext(), "密码验证不匹配", 1000);
            showValidationResult(false);//密码验证不匹配，页面提示密码错误
        }
    }

    @Override
    public void validationPswFailed(int errorCode, String msg) {
        // errorCode is ignored. The user stays on the old-password step and can try again.
        CustomToast.showWithDuration(getContext(), msg, 1000);
    }

    @Override
    public void getRegexSuccess(String result, String desc, boolean isForce) {
        // An empty result turns the pattern check off again, as isPasswordAllowed skips empty
        // patterns.
        weakPasswordRegex = result;
        forceModify = isForce;
        if (!TextUtils.isEmpty(desc)) {
            weakPasswordHint = desc;
        }
    }

    @Override
    public void commitPasswordSuccess(Object result) {
        // The flag must be set before showResult, because the result button reads it.
        modifySucceeded = true;
        showResult(true);
    }

    @Override
    public void commitPasswordFailed(int errorCode, String msg) {
        //跳转至修改密码结果页面，显示密码修改失败相关信息
        modifySucceeded = false;
        // errorCode and msg are not shown. The user sees only the generic failure page.
        showResult(false);
    }
}
