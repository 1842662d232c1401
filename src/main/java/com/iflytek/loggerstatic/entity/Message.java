/*
 * Mutable holder of five strings with a getter and setter each; nothing is validated, so any field
 * stays null until set.
 */
package com.iflytek.loggerstatic.entity;

/**
 * Descriptions: 一条行为日志：事件、模块、对象、用户与输入数据（json）
 */
public class Message {
    /**
     * Filled by the caller; this class does not read StaticConfig.bindUserId itself.
     */
    private String userId;
    private String event;
    private String objectId;
    private String moduleId;
    /**
     * Stored as text; this class neither parses nor checks it.
     */
    private String inputData;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getInputData() {
        return inputData;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }
}
