/*
 * Mutable holder for an account name and password, set and read through getters and setters with
 * no checks.
 */
package com.iflytek.app.framework.model;

public class AccountInfo {
    private String mName;
    private String mPassword;
    public void setName(String name) {
        mName = name;
    }
    public String getName() {
        return mName;
    }
    public void setPassword(String password) {
        mPassword = password;
    }
    public String getPassword() {
        return mPassword;
    }
}
