/*
 * Collects the server endpoint URLs that the network code calls, each formed by appending a path
 * to baseUrl. ZkkNetworkManager takes its review-progress URL and the courseair URLs from here.
 */
package com.iflytek.zkk.network;

public class ApiUrls {
    /**
     * Every constant here joins string literals, so each is a compile-time constant that Java
     * copies into the classes that use it. After changing baseUrl, recompile those classes as well
     * as this one.
     */
    public static final String baseUrl = "https://www.school-platform.example/pocketair/";
    public static final String dateUrl = baseUrl + "lessionair/date";
    public static final String notRunningStudentInfoUrl = baseUrl + "lessionair/notRunningStudentInfo";
    public static final String onlineSmsUrl = baseUrl + "lessionair/online/sms";
    public static final String lessionListUrl = baseUrl + "lessionair/date/lession";
    public static final String lessionRefreshUrl = baseUrl + "lessionair/lession-refresh";
    public static final String exportTaskUrl = baseUrl + "exportAir/downLoad/task";
    public static final String exportTaskStatusUrl = baseUrl + "exportAir/downLoad/task/status";
    public static final String reviewProgressUrl = baseUrl + "lessionair/review/progress";

    public static final String currentLiveCountUrl = baseUrl + "courseair/getCurrentLiveCount";
    public static final String courseListUrl = baseUrl + "courseair/getCourseListData";
    public static final String courseDetailUrl = baseUrl + "courseair/getCourseDetailData";
    public static final String myCurrentCourseUrl = baseUrl + "courseair/myCurrentCourse";
}
