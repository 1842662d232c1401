/*
 * Request body for the reset: the phone, the code sent to it and the new password.
 * ForgetPasswordActivity passes the password untrimmed, so it is sent exactly as typed.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 校验手机验证码并重置密码
 */
public class ResetPasswordRequest extends BaseRequest {

    private String phone;
    private String validateCode;
    private String password;

    public ResetPasswordRequest(String phone, String validateCode, String password) {
        this.phone = phone;
        this.validateCode = validateCode;
        this.password = password;
    }
}
