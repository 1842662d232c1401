/*
 * Holds one paper-detail record: identifiers, a status string, a creation timestamp, a starting
 * topic number and three lists whose elements each wrap a single string. It has no logic; each
 * getter returns the field as stored and each setter replaces it. String fields start as empty
 * strings but list fields start as null, so callers must null-check the lists before iterating
 * even though the strings are safe to use directly.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

import java.util.List;

public class TopicDetail {

    private long createTime = 0 ;
    private String id  = "";
    private String markingPaperId   = "";
    private String markingStatus    = "";
    /**
     * Null until set; the setter stores the caller's list reference as given, so later changes to
     * that list show up here too.
     */
    private List<TopicDetailPaperImgIds> paperImgIds = null;
    private String scanRecordId     = "";
    private List<TopicDetailTopicImageIds> topicImageIds = null;
    private List<TopicDetailTopicNums> topicNums = null;
    /**
     * Starts at 0 when never set, so a real zero cannot be told apart from an unset value.
     */
    private int topicStartNum =0 ;
    private String userCode         = "";

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarkingPaperId() {
        return markingPaperId;
    }

    public void setMarkingPaperId(String markingPaperId) {
        this.markingPaperId = markingPaperId;
    }

    public String getMarkingStatus() {
        return markingStatus;
    }

    public void setMarkingStatus(String markingStatus) {
        this.markingStatus = markingStatus;
    }

    public List<TopicDetailPaperImgIds> getPaperImgIds() {
        return paperImgIds;
    }

    public void setPaperImgIds(List<TopicDetailPaperImgIds> paperImgIds) {
        this.paperImgIds = paperImgIds;
    }

    public String getScanRecordId() {
        return scanRecordId;
    }

    public void setScanRecordId(String scanRecordId) {
        this.scanRecordId = scanRecordId;
    }

    public List<TopicDetailTopicImageIds> getTopicImageIds() {
        return topicImageIds;
    }

    public void setTopicImageIds(List<TopicDetailTopicImageIds> topicImageIds) {
        this.topicImageIds = topicImageIds;
    }

    public List<TopicDetailTopicNums> getTopicNums() {
        return topicNums;
    }

    public void setTopicNums(List<TopicDetailTopicNums> topicNums) {
        this.topicNums = topicNums;
    }

    public int getTopicStartNum() {
        return topicStartNum;
    }

    public void setTopicStartNum(int topicStartNum) {
        this.topicStartNum = topicStartNum;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
