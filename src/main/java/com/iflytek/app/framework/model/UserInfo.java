/*
 * Plain Serializable bean of one account's details that User nests and that itself holds a School.
 * The setters store values as given without validation, so every field is null until set.
 * Serializing an instance that has a school set works only if School is serializable too.
 */
package com.iflytek.app.framework.model;

import java.io.Serializable;

/**
 * Account details of the logged-in user.
 */
public class UserInfo implements Serializable {
    private String id;
    private String name;
    private String loginName;
    private String mobile;
    private String avatar;
    private School school;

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

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the stored School object itself; no copy is made.
     */
    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }
}
