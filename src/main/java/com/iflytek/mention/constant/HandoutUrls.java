/*
 * Endpoint constants for the handout service. Each path is appended to BASE_URL, so changing
 * BASE_URL moves all four endpoints together.
 */
package com.iflytek.mention.constant;

public class HandoutUrls {

    public final static String BASE_URL = "http://app.service.example/handout";

    //获取讲义订单列表
    public final static String GET_ORDER_LIST_URL = BASE_URL + "/tfbservice/getOrderList";
    //讲义创建
    public final static String CREATE_HANDOUT_URL = BASE_URL + "/tfbservice/createHandOut";
    //查询导出讲义状态
    public final static String QUERY_EXPORT_STATUS_URL = BASE_URL + "/tfbservice/queryExportTaskStatus";
    //获取年级学科信息
    public final static String GET_GRADE_SUBJECT_INFO_URL = BASE_URL + "/tfbservice/getGradeSubjectInfo";
}
