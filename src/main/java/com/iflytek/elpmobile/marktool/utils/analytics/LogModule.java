/*
 * Holds analytics module codes as four-digit string constants and, in Module, string tags for
 * several app areas. The numbered constants are plain strings with no link to the enum.
 */
package com.iflytek.elpmobile.marktool.utils.analytics;

public class LogModule {

    // 日志模块编号
    public static final String MODULE_1001 = "1001";
    public static final String MODULE_1002 = "1002";
    public static final String MODULE_1003 = "1003";
    public static final String MODULE_1004 = "1004";
    public static final String MODULE_1005 = "1005";
    public static final String MODULE_1044 = "1044";
    public static final String MODULE_1045 = "1045";
    public static final String MODULE_1048 = "1048";
    public static final String MODULE_1049 = "1049";
    public static final String MODULE_1050 = "1050";
    public static final String MODULE_1051 = "1051";
    public static final String MODULE_1052 = "1052";
    public static final String MODULE_1053 = "1053";
    public static final String MODULE_1056 = "1056";
    
    public enum Module {
        APPLY("ls_apply"),
        HOME("ls_home"),
        MINE("ls_mine"),
        HOMEWORK("zyzx_homework");

        /**
         * This public field holds the tag and is separate from name(), which returns the
         * constant's identifier, such as APPLY, not "ls_apply".
         */
        public String name;
        Module(String name){
            this.name= name;
        }
    }
}
