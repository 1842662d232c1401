/*
 * Serializable bean for one media item linked to a question, holding ids, type, name, path, order
 * and duration, with each private field read and written through a plain getter and setter.
 */
package com.iflytek.icola.lib_base.net.upload.model;

import java.io.Serializable;

/**
 * 作业实体类作业实体类
 */
public class HwResourceModel implements Serializable {

    /**
     * resourceId 所属mainId
     */
    private String resourceId;
    /**
     * questionId 所属questionId
     */
    private String questionId;
    /**
     * resourceType 类型：1图片，2音频，3视频
     */
    private int resourceType;
    /**
     * resourceName 作业资源名称，如：resource.jpg
     */
    private String resourceName;
    /**
     * resExtensionName 扩展名称，如:数据结构第三页
     */
    private String resExtensionName;
    /**
     * *resourcePath 路径
     */
    private String resourcePath;
    /**
     * 排序:1,2,3……
     */
    private int sortOrder;
    /**
     * 总共时间
     */
    private int totalTime;
    /**
     * 转换状态:0未转换，1转换(图片)/转换中(视频)，2转换完成(视频)
     */
    private Object convertStatus;
    /**
     * 点赞数量
     */
    private Object thumbCount;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Returns the raw int; nothing ties it to the values listed on the field, so any other number
     * passes through unchanged.
     */
    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResExtensionName() {
        return resExtensionName;
    }

    public void setResExtensionName(String resExtensionName) {
        this.resExtensionName = resExtensionName;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * Returned as stored; the class never sorts anything, so ordering resources by this value is
     * left to the caller.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Typed as Object, so the caller must check the runtime type before casting; setConvertStatus
     * accepts any value, including null.
     */
    public Object getConvertStatus() {
        return convertStatus;
    }

    public void setConvertStatus(Object convertStatus) {
        this.convertStatus = convertStatus;
    }

    /**
     * Also typed as Object, so a stored Integer, String or null all come back unchanged and need a
     * type check before use.
     */
    public Object getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(Object thumbCount) { this.thumbCount = thumbCount; }

}
