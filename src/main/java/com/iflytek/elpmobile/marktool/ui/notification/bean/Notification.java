/*
 * A data holder for a notice or a reply, with each reply nested as a further Notification.
 */
package com.iflytek.elpmobile.marktool.ui.notification.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A notice the teacher sent, or one reply to it: its text, who wrote it and when, and for a
 * notice the replies loaded so far out of replyCount.
 */
public class Notification {

    private String informContentId;
    private String content;
    private String userName;
    private String createTime;
    /**
     * The total number of replies, which can exceed the replies held in informReplys;
     * NotificationAdapter compares the two to decide whether more remain.
     */
    private int replyCount;
    /**
     * Starts as an empty list so a new notice can be iterated or appended to without a null check.
     */
    private List<Notification> informReplys = new ArrayList<>();

    public String getInformContentId() {
        return informContentId;
    }

    public void setInformContentId(String informContentId) {
        this.informContentId = informContentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<Notification> getInformReplys() {
        return informReplys;
    }

    public void setInformReplys(List<Notification> informReplys) {
        this.informReplys = informReplys;
    }

    /**
     * Appends a further batch after the loaded replies, so each batch must be added once and in
     * order.
     */
    public void addInformRelys(List<Notification> replies) {
        informReplys.addAll(replies);
    }
}
