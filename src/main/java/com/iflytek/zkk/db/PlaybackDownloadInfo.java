/*
 * A mutable record of one playback download: its source (domain, join password, room number, vod
 * id), its state (download status and progress), a description and a user id. equals and hashCode
 * compare only domain, join password and room number, so two records for the same room are equal
 * even if their user, vod id or progress differ.
 */
package com.iflytek.zkk.db;

import android.text.TextUtils;

/**
 * A downloaded (or downloading) playback of a lesson for the current user, one row of PlaybackDownloadTable.
 */
public class PlaybackDownloadInfo {
    private String domain;
    private String joinPwd;
    private String roomNumber;
    private String vodId;
    /**
     * Status and progress are stored as given, with no range check.
     */
    private int downStatus;
    private int progress;
    private String description;
    private String userId;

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

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * One recording of one room: the same domain, join password and room number (as findTask matches them).
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and an instance of a subclass can be equal.
        if (!(o instanceof PlaybackDownloadInfo)) {
            return false;
        }
        PlaybackDownloadInfo other = (PlaybackDownloadInfo) o;
        // TextUtils.equals treats two nulls as equal, so two records with all three fields unset
        // are equal. Changing any of the three fields while a record sits in a HashSet or is a
        // HashMap key makes it impossible to find.
        return TextUtils.equals(domain, other.domain) && TextUtils.equals(joinPwd, other.joinPwd)
                && TextUtils.equals(roomNumber, other.roomNumber);
    }

    @Override
    public int hashCode() {
        // Joins the same three fields, so equal records get equal hashes: domain a, password b and
        // room 1 hash the string a|b|1, and a null field joins as the text null.
        return (domain + "|" + joinPwd + "|" + roomNumber).hashCode();
    }
}
