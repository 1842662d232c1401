/*
 * Holds one marking item's state: two timestamps, identifiers for the item, paper, teacher and
 * detail, status and step strings, two boolean flags and two integers. It has only getters and
 * setters, which store and return values unchanged.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class TopicItemInfo {

    /**
     * Both time fields are longs that default to 0; nothing here fixes their unit.
     */
    private long markingTime = 0 ;
    private String id = "" ;
    /**
     * Defaults to -1, which differs from 0 and from any positive index, so an item that was never
     * given an index can be detected.
     */
    private int subTopicIndex = -1; // 用于标示 该题是不是 大题 0 或者是填空题，计算题
    private long createTime = 0 ;
    private String status = "" ;
    /**
     * Both boolean flags default to false and are read through isArbitration and isDiplomark,
     * following the boolean getter convention.
     */
    private boolean arbitration  = false ;
    private String markingPaperId = "" ;
    private boolean diplomark= false;
    private String teacherId = "";
    private String step = "" ;
    private String detailId = "" ;
    /**
     * Defaults to 0, like TopicDetail's field of the same name. This class keeps its own copy, and
     * nothing here keeps the two in step.
     */
    private int topicStartNum = 0 ;

    public int getTopicStartNum() {
        return topicStartNum;
    }

    public void setTopicStartNum(int topicStartNum) {
        this.topicStartNum = topicStartNum;
    }

    public long getMarkingTime() {
        return markingTime;
    }

    public void setMarkingTime(long markingTime) {
        this.markingTime = markingTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSubTopicIndex() {
        return subTopicIndex;
    }

    public void setSubTopicIndex(int subTopicIndex) {
        this.subTopicIndex = subTopicIndex;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isArbitration() {
        return arbitration;
    }

    public void setArbitration(boolean arbitration) {
        this.arbitration = arbitration;
    }

    public String getMarkingPaperId() {
        return markingPaperId;
    }

    public void setMarkingPaperId(String markingPaperId) {
        this.markingPaperId = markingPaperId;
    }

    public boolean isDiplomark() {
        return diplomark;
    }

    public void setDiplomark(boolean diplomark) {
        this.diplomark = diplomark;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
