/*
 * Serializable bean holding the current user's fields, with a plain getter and setter for each and
 * no checks, copying or defaults.
 */
package com.iflytek.launcher.model;

import java.io.Serializable;

/**
 * 课堂平板 launcher 当前登录用户
 */
public class UserInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization read objects written before fields were
     * added or removed, as far as its compatibility rules allow.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every String field stays null until its setter is called.
     */
    private String userAccount;
    private String email;
    private String phoneNum;
    private String password;
    private String remPwd;
    private String photoLocalPath;
    /**
     * The only primitive field, so it reads as 0 when never set.
     */
    private int statusCode;
    private String school;
    private String grade;
    private String subject;
    private String name;
    /**
     * Stored and returned as given; nothing in this class reads it.
     */
    private String ticket;
    private String id;
    private String jcLoginJson;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemPwd() {
        return remPwd;
    }

    public void setRemPwd(String remPwd) {
        this.remPwd = remPwd;
    }

    public String getPhotoLocalPath() {
        return photoLocalPath;
    }

    public void setPhotoLocalPath(String photoLocalPath) {
        this.photoLocalPath = photoLocalPath;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJcLoginJson() {
        return jcLoginJson;
    }

    public void setJcLoginJson(String jcLoginJson) {
        this.jcLoginJson = jcLoginJson;
    }
}
