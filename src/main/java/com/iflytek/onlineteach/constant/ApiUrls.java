/*
 * Absolute HTTPS endpoint constants for the teaching backend, all under one host and path prefix;
 * OnlineTeachNetworkManager passes three of them to getRequest.
 */
package com.iflytek.onlineteach.constant;

public class ApiUrls {

    // 主页
    public static final String URL_HOME_INDEX = "https://app.teaching-platform.example/teachingapp/home/index";

    // 典型错题档案
    public static final String URL_TYPICAL_PAPER_ARCHIVES = "https://app.teaching-platform.example/teachingapp/home/getClassTypicalPaperArchives";

    // 获取拓展资源
    public static final String URL_EXPAND_RESOURCE = "https://app.teaching-platform.example/teachingapp/home/expandResource/";

    // 添加拓展资源
    public static final String URL_ADD_RESOURCE = "https://app.teaching-platform.example/teachingapp/home/addResource/";

    // 删除资源题目
    public static final String URL_DEL_RESOURCE_TOPIC = "https://app.teaching-platform.example/teachingapp/autoResource/delResourceTopic/?";

    // 获取资源题目
    public static final String URL_GET_RESOURCE_TOPIC = "https://app.teaching-platform.example/teachingapp/autoResource/getResourceTopic/?";
}
