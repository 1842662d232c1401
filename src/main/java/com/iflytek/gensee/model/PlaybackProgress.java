/*
 * Plain holder with no logic: five strings and two ints, set and read through accessors, with no
 * checks on any value.
 */
package com.iflytek.gensee.model;

/**
 * Where the user is in a playback (position and duration in ms) of one Gensee recording.
 */
public class PlaybackProgress {
    /**
     * These five strings are stored exactly as given, null included.
     */
    private String domain;
    private String joinPwd;
    private String roomNumber;
    private String vodId;
    private String userId;
    /**
     * duration and position are ints, so in milliseconds they top out near 24.8 days, and nothing
     * keeps position within 0..duration.
     */
    private int duration;
    private int position;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
