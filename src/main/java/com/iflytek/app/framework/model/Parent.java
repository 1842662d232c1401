package com.iflytek.app.framework.model;

import java.io.Serializable;

/**
 * A parent of a student in the teacher's address list.
 */
public class Parent implements Serializable {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
