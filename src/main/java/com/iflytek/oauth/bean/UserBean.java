/*
 * Serializable record of a signed-in user: login name and type, user ids, the tgt and at values
 * and a bind URL, with plain getters and setters.
 */
package com.iflytek.oauth.bean;

import java.io.Serializable;

/**
 * Being Serializable lets it travel as an Intent or Bundle extra, and every field is a String. No
 * field is required or checked, so any of them may be null.
 */
public class UserBean implements Serializable {
    private String bindUserUrl;
    private String thirdUserName;
    private String userId;
    private String tgt;
    private String at;
    private String loginName;
    private String loginType;

    public String getAt() {
        return at;
    }

    public String getBindUserUrl() {
        return bindUserUrl;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getTgt() {
        return tgt;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setBindUserUrl(String bindUserUrl) {
        this.bindUserUrl = bindUserUrl;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
