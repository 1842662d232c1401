/*
 * A plain holder for a login response: a code string, a message and a UserBean, each null until
 * set.
 */
package com.iflytek.oauth.bean;

/**
 * 登录结果：code、message 与用户数据
 */
public class LoginBean {
    private String code;
    private String message;
    private UserBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }
}
