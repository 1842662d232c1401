/*
 * Holds one score entry: who marked it, which paper, scan record and trace it belongs to, the
 * score and step score, and the topic and sub-topic numbers. Instances make up the list in
 * TopicMarkingScoresInfo. It has only getters and setters, and each field keeps its default until
 * set.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class TopicMarkingScoresItemInfo {

    private long createTime = 0 ;
    /**
     * Every string field starts empty rather than null, so a getter returns a non-null value
     * unless a setter was passed null.
     */
    private String id 	= "";
    private String itemId 	= "";
    /**
     * markPaperId and markingPaperId are separate fields with separate accessors; setting one does
     * not change the other.
     */
    private String markPaperId  = "";
    private String markingPaperId 	= "";
    private String markingTeacherId = "";
    private String markingTeacherName = "";
    private String role = "";
    private String scanRecordDetailId = "";
    private String scanRecordId = "";
    /**
     * Scores are floats, so a value such as 2.5 is stored exactly while a decimal such as 0.1 is
     * only approximated; both default to 0.
     */
    private float score = 0 ;
    private float stepScore= 0;
    /**
     * Defaults to -1, below every value the note lists, so an entry whose sub-topic was never set
     * can be recognised before any comparison.
     */
    private int subTopicNum = -1 ; // 0 : 1 2 ： 3 4 就代表该题for 大题，1，2，3，4是小题
    /**
     * Defaults to 0, unlike subTopicNum, so an unset topic number looks the same as topic 0.
     */
    private int topicNum = 0 ;
    /**
     * Kept as a plain string; nothing here links it to TopicInfo's trace object.
     */
    private String traceId 	= "";
    private String userCode = "";//教师的id,和token一样都是唯一的。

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

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getMarkPaperId() {
        return markPaperId;
    }

    public void setMarkPaperId(String markPaperId) {
        this.markPaperId = markPaperId;
    }

    public String getMarkingPaperId() {
        return markingPaperId;
    }

    public void setMarkingPaperId(String markingPaperId) {
        this.markingPaperId = markingPaperId;
    }

    public String getMarkingTeacherId() {
        return markingTeacherId;
    }

    public void setMarkingTeacherId(String markingTeacherId) {
        this.markingTeacherId = markingTeacherId;
    }

    public String getMarkingTeacherName() {
        return markingTeacherName;
    }

    public void setMarkingTeacherName(String markingTeacherName) {
        this.markingTeacherName = markingTeacherName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getScanRecordDetailId() {
        return scanRecordDetailId;
    }

    public void setScanRecordDetailId(String scanRecordDetailId) {
        this.scanRecordDetailId = scanRecordDetailId;
    }

    public String getScanRecordId() {
        return scanRecordId;
    }

    public void setScanRecordId(String scanRecordId) {
        this.scanRecordId = scanRecordId;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getStepScore() {
        return stepScore;
    }

    public void setStepScore(float stepScore) {
        this.stepScore = stepScore;
    }

    public int getSubTopicNum() {
        return subTopicNum;
    }

    public void setSubTopicNum(int subTopicNum) {
        this.subTopicNum = subTopicNum;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
