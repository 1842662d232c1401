/*
 * Reports analytics events through the LogInfoClient singleton, each tagged with a module name and
 * an operation code. The one reporting method builds a string map of course and lesson identifiers
 * and sends it under the app-detail module with code 1001. The nested classes hold the code and
 * module constants.
 */
package com.iflytek.gensee.util;

import com.iflytek.app.framework.utils.analytics.LogInfoClient;

import java.util.HashMap;
import java.util.Map;

public class ZkkLogInfoClientUtils {
    /**
     * 直播进入离线（离线展示）
     */
    public static void clickOfflineStudents(final String lesson_id,final String course_id) {
        Map<String, String> map = new HashMap<>();
        map.put("courseid", course_id);
        map.put("lessonid", lesson_id);
        LogInfoClient.getInstance().report(Module.ZKK_APP_DETAIL,OpCode.O_1001,map);
    }

    /**
     * Operation codes are four-digit strings from 1001 to 1026, and each constant's value matches
     * its name.
     */
    public static final class OpCode {
        public static final String O_1001 = "1001";
        public static final String O_1002 = "1002";
        public static final String O_1003 = "1003";
        public static final String O_1004 = "1004";
        public static final String O_1005 = "1005";
        public static final String O_1006 = "1006";
        public static final String O_1007 = "1007";
        public static final String O_1008 = "1008";
        public static final String O_1009 = "1009";
        public static final String O_1010 = "1010";
        public static final String O_1011 = "1011";
        public static final String O_1012 = "1012";
        public static final String O_1013 = "1013";
        public static final String O_1014 = "1014";
        public static final String O_1015 = "1015";
        public static final String O_1016 = "1016";
        public static final String O_1017 = "1017";
        public static final String O_1018 = "1018";
        public static final String O_1019 = "1019";
        public static final String O_1020 = "1020";
        public static final String O_1021 = "1021";
        public static final String O_1022 = "1022";
        public static final String O_1023 = "1023";
        public static final String O_1024 = "1024";
        public static final String O_1025 = "1025";
        public static final String O_1026 = "1026";
    }

    /**
     * Private, so only this class can report under these module names.
     */
    private static class Module {
        public static final String ZKK_APP_DETAIL = "zkk_app_detail";
    }
}
