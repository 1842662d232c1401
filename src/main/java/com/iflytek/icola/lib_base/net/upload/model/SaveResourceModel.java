package com.iflytek.icola.lib_base.net.upload.model;

/**
 * Every field is a String, including numeric ones like sortOrder and convertStatus, so numbers
 * must be parsed. Unlike HwResourceModel, resourceType 2 here means video.
 */
public class SaveResourceModel {

    /**
     * resourcePath 正式访问服务器路径
     */
    public String resourcePath;
    /**
     * resourceId 资源id
     */
    public String resourceId;
    /**
     * schoolId 被删除资源所属学校
     */
    public String schoolId;
    /**
     * userId 被怕删除资源所属用户
     */
    public String userId;
    /**
     * resourceName 当前资源名称如：h9tmhtmhwp99vambf4h.jpg
     */
    public String resourceName;
    /**
     * resourceType 资源类型 1 图片 2 视频
     */
    public String resourceType;
    /**
     * resExtensionName 答案媒体文件后缀
     */
    public String resExtensionName;
    /**
     * sortOrder 排序
     */
    public String sortOrder;
    /**
     * totalTime 总共时间
     */
    public String totalTime;
    /**
     * thumbCount 旋转角度
     */
    public String thumbCount;
    /**
     * convertStartTime 视频转换开始时间 (ms)
     */
    public String convertStartTime;
    /**
     * convertEndTime 视频转换结束时间 (ms)
     */
    public String convertEndTime;
    /**
     * convertStatus 转换状态:0未转换，1转换(图片)/转换中(视频)，2转换完成(视频)
     */
    public String convertStatus;

    public SaveResourceModel() {
    }
}
