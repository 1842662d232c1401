/*
 * Endpoint URLs for the marking service, each made by appending a path to BASE_URL. Every constant
 * ends in "?", and NetworkManager posts form parameters to them.
 */
package com.iflytek.mark.constants;

public class UrlConstants {
    public static final String BASE_URL = "http://app.marking.example/markingapp/";
    public static final String CHECK_IF_EMPTY_URL = BASE_URL + "marking/checkIfEmpty?";
    public static final String ARCHIVE_TASK_URL = BASE_URL + "marking/archiveTask?";
    public static final String PROGRESS_AND_AVG_SCORE_URL = BASE_URL + "marking/getProgressAndAvgScore?";
    public static final String AVG_CURVE_DATA_URL = BASE_URL + "marking/getAvgCurveData?";
    public static final String VIRTUAL_TEACHER_INFO_URL = BASE_URL + "marking/getVirtualTeacherInfo?";
    public static final String BIND_VIRTUAL_TEACHER_INFO_URL = BASE_URL + "marking/bindVirtualTeacherInfo?";

}
