/*
 * Serializable bean pairing an account name with its password; both are stored exactly as given,
 * with no checks, and are null until set.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;

/**
 * A saved account of the classroom channel.
 */
public class ZKUserInfo implements Serializable {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
