/*
 * Request body carrying only the phone number, which ForgetPasswordActivity trims before passing
 * it in.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取重置密码用的手机验证码
 */
public class GetVerificationCodeRequest extends BaseRequest {

    private String phone;

    public GetVerificationCodeRequest(String phone) {
        this.phone = phone;
    }
}
