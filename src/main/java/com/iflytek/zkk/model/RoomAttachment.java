package com.iflytek.zkk.model;

import java.io.Serializable;

/**
 * A recorded playback of a lesson in Gensee: its number and join token.
 */
public class RoomAttachment implements Serializable {
    private String number;
    private String token;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
