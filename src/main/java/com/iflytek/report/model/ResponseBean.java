package com.iflytek.report.model;

import com.google.gson.annotations.SerializedName;

/**
 * 精准教学接口返回：任务信息、结果码和数据
 */
public class ResponseBean {
    private int taskId;
    private String taskType;
    private String token;
    @SerializedName("code")
    private int resultCode;
    private String data;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
