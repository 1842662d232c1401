/*
 * A serializable notice record filled through its setters. Setting the raw type string also stores
 * the matching NoticeType, so callers can read the parsed kind without parsing it again. The other
 * fields are plain values with no checks, and every field starts as null or zero.
 */
package com.iflytek.elpmobile.marktool.ui.notice.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeInfo implements Serializable {

    private String type = null;
    /**
     * Create time in milliseconds, passed to DateFormateUtil.formatMillis with
     * NoticeConstants.TIME_FORMAT.
     */
    private long latestcreatetime = 0;
    private String msgContent = null;
    private String contentTips = null;
    private String title = null;
    private String postId = null;
    private List<String> imgUrl = null;
    private NoticeType noticeType = null;

    public String getType() {
        return type;
    }

    /**
     * Keeps type and noticeType in step. A later direct setNoticeType call can make them disagree.
     * Unknown strings map to Study.
     */
    public void setType(String type) {
        this.type = type;
        setNoticeType(NoticeType.str2NoticeType(type));
    }

    public long getLatestcreatetime() {
        return latestcreatetime;
    }

    public void setLatestcreatetime(long latestcreatetime) {
        this.latestcreatetime = latestcreatetime;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getContentTips() {
        return contentTips;
    }

    public void setContentTips(String contentTips) {
        this.contentTips = contentTips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public NoticeType getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(NoticeType noticeType) {
        this.noticeType = noticeType;
    }
}
