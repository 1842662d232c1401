/*
 * Plain data holder for one home-screen task. It has thirteen text fields, each with a getter and
 * setter, and no parsing, defaults or validation, so every field stays null until it is set.
 */
package com.iflytek.app.framework.widget.homeview;

public class BaseTaskInfo {
    private String product;
    /**
     * Kept as text; if it holds one of the TaskType names, TaskType.getTaskType(String) maps it to
     * that constant, and any other value maps to INVITE_PARENT.
     */
    private String missionType;
    private String subjectName;
    private String missionTitle;
    private String missionContent;
    private String missionAddr;
    private String missionExtra;
    private String audienceId;
    /**
     * Begin, end and update times are stored exactly as supplied; nothing here parses, orders or
     * checks them, so any comparison needs parsing by the caller.
     */
    private String beginTime;
    private String endTime;
    private String otherInfo;
    private String updateTime;
    private String missionId;

    public String getMissionAddr() {
        return missionAddr;
    }

    public void setMissionAddr(String missionAddr) {
        this.missionAddr = missionAddr;
    }

    public String getMissionContent() {
        return missionContent;
    }

    public void setMissionContent(String missionContent) {
        this.missionContent = missionContent;
    }

    public String getMissionExtra() {
        return missionExtra;
    }

    public void setMissionExtra(String missionExtra) {
        this.missionExtra = missionExtra;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public String getAudienceId() {
        return audienceId;
    }

    public void setAudienceId(String audienceId) {
        this.audienceId = audienceId;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getMissionType() {
        return missionType;
    }

    public void setMissionType(String missionType) {
        this.missionType = missionType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }
}
