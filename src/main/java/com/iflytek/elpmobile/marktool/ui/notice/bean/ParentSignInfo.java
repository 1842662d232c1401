/*
 * A plain serializable holder with getters and setters. Every field starts as null or 0 until a
 * setter fills it, and nothing here checks the values.
 */
package com.iflytek.elpmobile.marktool.ui.notice.bean;

import java.io.Serializable;

/**
 * A parent's signed message to the teacher, one row of the parent sign list.
 */
public class ParentSignInfo implements Serializable {

    private String msgId = null;
    private String userName = null;
    private String parentTitle = null;
    /**
     * Kept as a raw long with no conversion here, so a row whose time was never set reads 0.
     */
    private long createTime = 0;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
