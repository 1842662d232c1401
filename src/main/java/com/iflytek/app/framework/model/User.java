/*
 * Holds one user's session data as a plain Serializable bean, with the account details nested in a
 * UserInfo. Each field has only a getter and a setter with no checks, so any field stays null
 * until it is set.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The logged-in teacher: id, token (sent with every request), roles (enums.Role values).
 */
public class User implements Serializable {
    private String id;
    private String name;
    private String token;
    private ArrayList<String> roles;
    private UserInfo userInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this user's
     * roles.
     */
    public ArrayList<String> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<String> roles) {
        this.roles = roles;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
