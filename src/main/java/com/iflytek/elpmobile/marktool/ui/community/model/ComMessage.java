/*
 * A serializable forum message record with a getter and a setter for each field, plus a nested
 * score extra. A static helper turns a JSON body into its text part. The helper needs no instance:
 * it screens the input before handing it to Gson, so non-object or malformed text gives null
 * instead of an exception.
 */
package com.iflytek.elpmobile.marktool.ui.community.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One entry of "my messages" in the forum: a like, a comment or a score change on a thread.
 */
public class ComMessage implements Serializable {

    private String messageId;
    private String notifyId;
    private String iconUrl;
    private String name;
    private String userId;
    private String boardId;
    private long publicTime;
    private int type;
    private String commentTitle;
    private String commentDesc;
    private String dynamicDesc;
    private boolean read;
    /**
     * Null until it is set or parsed in, so readers of addScore must allow for a null extra.
     */
    private ExtraData extraData;

    /**
     * Both score fields stay strings exactly as received.
     */
    public static class ExtraData implements Serializable {
        public String addScore;
        public String addScoreInfo;
    }

    /**
     * The text part of a comment or thread body stored as JSON.
     */
    public static class Content implements Serializable {
        public String content;
    }

    /**
     * Null when the text is empty or no JSON object.
     */
    public static Content getContentFormJson(String json) {
        // A null or empty input returns null without calling Gson. So does text whose first
        // non-blank character is not an opening brace: for example, "hello" and " [1]" both return
        // null, while " {\"content\":\"hi\"}" passes on.
        if (TextUtils.isEmpty(json) || !json.trim().startsWith("{")) {
            return null;
        }
        // Any Gson failure, such as truncated JSON, is swallowed and returned as null, so callers
        // cannot tell a parse error from a non-JSON input.
        try {
            // A well-formed object with no content key still yields a Content, whose content field
            // is null.
            return new Gson().fromJson(json, Content.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public long getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getDynamicDesc() {
        return dynamicDesc;
    }

    public void setDynamicDesc(String dynamicDesc) {
        this.dynamicDesc = dynamicDesc;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }
}
