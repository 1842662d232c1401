/*
 * Screen for resetting a forgotten password: the teacher enters a phone number to request a
 * verification code, then submits that code with a new password. Clicks go through onClick, which
 * checks the inputs and hands request beans to ForgetPasswordPresenter. The presenter's results
 * come back through the view callbacks: showLoading reports the code as sent, hideLoading reports
 * success and closes the screen, and showError shows the given message. initData creates the
 * presenter that every request click relies on.
 */
package com.iflytek.newclass.app_teacher_core.modules.my;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.GetVerificationCodeRequest;
import com.iflytek.newclass.app_teacher_core.modules.my.bean.ResetPasswordRequest;
import com.iflytek.newclass.app_teacher_core.modules.my.presenter.ForgetPasswordPresenter;
import com.iflytek.newclass.app_teacher_core.modules.my.view.TeacherProfileView;

/**
 * 重置密码：手机号获取验证码，校验后设置新密码
 */
public class ForgetPasswordActivity extends BaseMvpActivity implements View.OnClickListener, TeacherProfileView {

    private IflytekTextView backView;
    private IflytekTextView titleView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private TextView getCodeView;
    private TextView submitView;

    /**
     * Created in initData and registered with the base activity through addPresenter; both request
     * branches of onClick call it.
     */
    private ForgetPasswordPresenter presenter;

    /**
     * Opens this screen from any context with no extras, so every input starts empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_forget_password;
    }

    @Override
    public void initData() {
        presenter = new ForgetPasswordPresenter(this);
        addPresenter(presenter);
    }

    @Override
    public void initView() {
        backView = $(R.id.ib_itv_back);
        backView.setVisibility(View.VISIBLE);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("重置密码");
        phoneEdit = $(R.id.et_phone);
        codeEdit = $(R.id.et_code);
        passwordEdit = $(R.id.et_password);
        getCodeView = $(R.id.tv_get_code);
        submitView = $(R.id.tv_submit);
    }

    @Override
    public void initEvent() {
        backView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The phone is read and trimmed on every click, even Back, so surrounding spaces never
        // reach either request.
        String phone = phoneEdit.getText().toString().trim();
        if (id == R.id.ib_itv_back) {
            onBackPressed();
        } else if (id == R.id.tv_get_code) {
            // Only emptiness is checked; no length or format check is made before the request is
            // sent.
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.showToast(this, "请输入手机号");
                return;
            }
            presenter.requestVerificationCode(new GetVerificationCodeRequest(phone));
        } else if (id == R.id.tv_submit) {
            String code = codeEdit.getText().toString().trim();
            // Unlike phone and code, the password is not trimmed, so spaces typed around it are
            // kept and a password of only spaces passes the empty check.
            String password = passwordEdit.getText().toString();
            // Checks run in the order phone, code, password, and only the first missing field is
            // reported; the request is built only when all three are non-empty.
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.showToast(this, "请输入手机号");
            } else if (TextUtils.isEmpty(code)) {
                ToastHelper.showToast(this, "请输入验证码");
            } else if (TextUtils.isEmpty(password)) {
                ToastHelper.showToast(this, "请输入新密码");
            } else {
                presenter.resetPassword(new ResetPasswordRequest(phone, code, password));
            }
        }
    }

    /**
     * 验证码已发送
     */
    @Override
    public void showLoading() {
        // Only a toast is shown here; the get-code button stays enabled, so it can be tapped again
        // straight away.
        ToastHelper.showToast(this, "验证码已发送");
    }

    /**
     * 密码重置成功
     */
    @Override
    public void hideLoading() {
        // finish closes the screen right after the toast, returning to the screen that started it.
        ToastHelper.showToast(this, "密码重置成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        // Shows the presenter's message unchanged, whichever of the two requests failed.
        ToastHelper.showToast(this, msg);
    }
}
