/*
 * Plain holder for an account name and password, set and read through accessors that do no checks.
 */
package com.iflytek.elpmobile.marktool.model;

public class AccountInfo {

    private String mName;

    private String mPassword;

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPassword(String pwd) {
        mPassword = pwd;
    }

    public String getPassword() {
        return mPassword;
    }
}
