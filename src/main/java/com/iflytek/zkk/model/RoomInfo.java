package com.iflytek.zkk.model;

import java.io.Serializable;

/**
 * The Gensee room of a live lesson: its number and the token students join with.
 */
public class RoomInfo implements Serializable {
    private String number;
    private String studentClientToken;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    public void setStudentClientToken(String studentClientToken) {
        this.studentClientToken = studentClientToken;
    }
}
