package com.iflytek.xrx.module_user_manager.common.model;

/**
 * The "result" of a login reply: the user's token and id.
 */
public class LoginModel {

    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
