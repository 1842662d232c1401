/*
 * Bean of the login reply, built by parseJson with Gson. Each field is filled from the JSON key of
 * the same name and stays null when that key is absent.
 */
package com.iflytek.app.framework.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The login reply: the user (with token and roles) and the teacher's classes.
 */
public class LoginResult implements Serializable {
    private User user;
    /**
     * Classes as ClassInfo beans, in the order of the reply.
     */
    private ArrayList<ClassInfo> classList;
    private String userRole;
    private String bduss;
    private String loginType;

    /** The reply's "result" object in bean form; null when it does not parse. */
    public static LoginResult parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // The JSONObject is turned back into text for Gson. Only JsonSyntaxException is
            // caught, so a well-formed reply with unknown keys still parses, and missing keys give
            // null fields.
            return new Gson().fromJson(json.toString(), LoginResult.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ArrayList<ClassInfo> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<ClassInfo> classList) {
        this.classList = classList;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getBduss() {
        return bduss;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
