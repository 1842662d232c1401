/*
 * Holds fixed Chinese prompt strings shown while loading, fetching a verification code, checking a
 * mobile number, validating or resetting a password, binding a mobile, and unbinding or switching
 * a child.
 */
package com.iflytek.app.framework.model;

public class StringConstants {
    /**
     * Progress prompts describe a step under way; the remaining constants report an outcome.
     */
    public static final String STR_LOADING = "正在加载...";
    public static final String STR_SENDING_CODE = "正在获取验证码...";
    public static final String STR_MOBILE_HAS_BEEN_USED = "此手机号已使用";
    public static final String STR_MOBILE_UNREGISTERED = "此手机号未被使用";
    public static final String STR_VALIDATE_NOTMATCH = "密码验证不匹配";
    public static final String STR_VALIDATE_SUCCEED = "密码验证成功";
    public static final String STR_RESET_PASSWORD_SUCCEED = "密码重置成功";
    public static final String STR_MODIFY_MOBILE_SUCCEED = "修改手机成功";
    public static final String STR_BIND_MOBILE_SUCCEED = "绑定手机成功";
    public static final String STR_UNBIND_SUCCEED = "解除绑定成功";
    public static final String STR_UNBIND_CHILD = "正在解除绑定";
    public static final String STR_UNBIND_REMINDER = "无法解除绑定";
    public static final String STR_CHANGE_CHILD = "正在切换";
    public static final String STR_CHANGE_CHILD_SUCCEED = "切换成功";

}
