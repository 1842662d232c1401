/*
 * Fetches an optional password rule when created. On submit, it checks the two fields and the
 * rule, then asks the server to change the saved current password to the new one. On success it
 * sends the new password to LoginActivity through AppEngine2 and closes; on failure it shows the
 * server's message and lets the user try again. The back button only closes the screen.
 */
package com.iflytek.elpmobile.marktool.ui.personal;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.network.ComponentFactory;
import com.iflytek.elpmobile.marktool.ui.main.LoginActivity;

/**
 * Login refused a weak password (1009): the teacher sets a new password for the account that
 * tried to log in, and the login screen logs in again with it (message 10006).
 */
public class MandatoryChangePwdActivity extends BaseActivity implements View.OnClickListener, HeadView.HeadListener {

    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private TextView ruleView;
    private Button submitButton;
    /**
     * Stays null until the rule request succeeds with funcopen set to true. While it is null or
     * empty, any non-empty password passes the rule check.
     */
    private String passwordRegex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mandatory_change_pwd);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitle(getString(R.string.mandatory_change_pwd_title));
        headView.setRightViewVisibility(View.GONE);
        headView.setHeadListener(this);
        newPwdEdit = (EditText) findViewById(R.id.edit_new_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.edit_confirm_pwd);
        ruleView = (TextView) findViewById(R.id.txt_pwd_rule);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Sent without waiting for the reply, so a submit made before the reply arrives is checked
        // without a rule.
        loadRegex();
    }

    private void loadRegex() {
        ComponentFactory.getInstance().getUserManager().validateRegex(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = JSON.parseObject(String.valueOf(result));
                    // Only the string "true" turns the rule on. Any parse error resets it to null,
                    // and a failed request leaves it unset.
                    if ("true".equals(object.getString("funcopen"))) {
                        passwordRegex = object.getString("passWord");
                    }
                } catch (Exception e) {
                    passwordRegex = null;
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        final String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            CustomToast.showShort(this, getString(R.string.mandatory_change_pwd_empty));
            return;
        }
        // The fields are compared as typed, with no trimming, so a trailing space makes them
        // differ.
        if (!newPwd.equals(confirmPwd)) {
            CustomToast.showShort(this, getString(R.string.mandatory_change_pwd_not_same));
            return;
        }
        // String.matches must match the whole password, not just part of it. A miss reveals the
        // rule text and stops the submit.
        if (!TextUtils.isEmpty(passwordRegex) && !newPwd.matches(passwordRegex)) {
            ruleView.setVisibility(View.VISIBLE);
            return;
        }
        // Disabled so a second tap cannot send another request while this one runs; both callbacks
        // enable it again.
        submitButton.setEnabled(false);
        // The old password comes from preferences under key_cur_login_pwd, or is empty if none was
        // saved.
        String oldPwd = SharedPrefsUtils.getString2("key_cur_login_pwd", "");
        ComponentFactory.getInstance().getUserManager().modifyOriginPassword(oldPwd, newPwd, new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object result) {
                submitButton.setEnabled(true);
                CustomToast.showShort(MandatoryChangePwdActivity.this, getString(R.string.mandatory_change_pwd_success));
                // Message 10006 carries the new password as obj to LoginActivity before this
                // screen closes.
                Message message = Message.obtain();
                message.what = 10006;
                message.obj = newPwd;
                AppEngine2.getInstance().dispatchMessageToClass(LoginActivity.class, message);
                finish();
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                submitButton.setEnabled(true);
                CustomToast.showShort(MandatoryChangePwdActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View v, View right) {
    }

    @Override
    public String getClassName() {
        return "personal.MandatoryChangePwdActivity";
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returns false for every message, so it handles none.
        return false;
    }
}
