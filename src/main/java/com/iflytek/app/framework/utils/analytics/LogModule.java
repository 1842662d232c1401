/*
 * Holds operation codes and module identifiers for log reporting. The CODE_ constants are plain
 * strings, not numbers. The nested Module enum pairs each of its constants with an identifier
 * string kept in a public field.
 */
package com.iflytek.app.framework.utils.analytics;

public class LogModule {
    /**
     * Compare codes with equals, since they are String constants. Because they are compile-time
     * constants, other classes inline their values.
     */
    public final static String CODE_1026 = "1026";
    public final static String CODE_1027 = "1027";
    public final static String CODE_1028 = "1028";
    public final static String CODE_1029 = "1029";
    public final static String CODE_1030 = "1030";
    public final static String CODE_1031 = "1031";
    public final static String CODE_1032 = "1032";
    public final static String CODE_1033 = "1033";
    public final static String CODE_1034 = "1034";
    public final static String CODE_1035 = "1035";
    public final static String CODE_1036 = "1036";
    public final static String CODE_1038 = "1038";
    public final static String CODE_1039 = "1039";
    public final static String CODE_1040 = "1040";
    public final static String CODE_1041 = "1041";
    public final static String CODE_1042 = "1042";
    public final static String CODE_1044 = "1044";
    public final static String CODE_1045 = "1045";
    public final static String CODE_1048 = "1048";
    public final static String CODE_1049 = "1049";
    public final static String CODE_1050 = "1050";
    public final static String CODE_1051 = "1051";
    public final static String CODE_1052 = "1052";
    public final static String CODE_1053 = "1053";
    public final static String CODE_1056 = "1056";
    public final static String CODE_1060 = "1060";
    /**
     * CODE_0000 keeps its leading zeros because the code is a string; the same digits as an int
     * would be 0.
     */
    public final static String CODE_0000 = "0000";
    public final static String CODE_1061 = "1061";
    public final static String CODE_1062 = "1062";

    /**
     * Each _ALT constant holds the same string as its counterpart without the suffix. For example,
     * CODE_1001_ALT and CODE_1001 are both "1001", so a received code cannot tell them apart.
     */
    public final static String CODE_1001_ALT = "1001";
    public final static String CODE_1002_ALT = "1002";
    public final static String CODE_1003_ALT = "1003";
    public final static String CODE_1004_ALT = "1004";
    public final static String CODE_1005_ALT = "1005";
    public final static String CODE_1001 = "1001";
    public final static String CODE_1002 = "1002";
    public final static String CODE_1003 = "1003";
    public final static String CODE_1004 = "1004";
    public final static String CODE_1005 = "1005";

    public final static String CODE_1006 = "1006";
    public final static String CODE_1007 = "1007";
    public final static String CODE_1008 = "1008";
    public final static String CODE_1009 = "1009";
    public final static String CODE_1010 = "1010";
    public final static String CODE_1011 = "1011";
    public final static String CODE_1012 = "1012";
    public final static String CODE_1013 = "1013";
    public final static String CODE_1014 = "1014";
    public final static String CODE_1015 = "1015";
    public final static String CODE_1016 = "1016";
    public final static String CODE_1017 = "1017";
    public final static String CODE_1018 = "1018";
    public final static String CODE_1019 = "1019";
    public final static String CODE_1020 = "1020";
    public final static String CODE_1021 = "1021";
    public final static String CODE_1022 = "1022";
    public final static String CODE_1023 = "1023";
    public final static String CODE_1024 = "1024";
    public final static String CODE_1025 = "1025";


    public enum Module {

        LOGIN("rq_login"),//登录模块
        REPORT("jsbg_classapp"),
        APPLY("ls_apply"),//应用
        HOME("ls_home"),//主页
        MINE("ls_mine"),//我的
        HOMEWORK("zyzx_homework"),
        TEAHOMEWORK("zxzy_studentapp"),
        COMMUNITY("rq_community"),
        ONLINETEACH("dj_ktjx"),
        FXJY("dj_fxjy"),
        YJZX("yjzx_mark"),
        RQ_SECURITY("rq_security"), //安全
        ZXAPP_XQFX("zxapp_xqfx"),
        ZXAPP_ZHJX("zxapp_zhjx"),
        ZXAPP_CYBG("zxapp_cybg"),
        ZXAPP_ZTF("review_resources"),
        ZXAPP_JZJX("zxapp_jzjx"),
        ZXAPP_FXBG("zxapp_fxbg"),

        /**
         * The lone semicolon closes the constant list, which the field and constructor after it
         * need.
         */
        ;

        /**
         * This field is separate from Enum's own name: LOGIN.name reads rq_login, while
         * LOGIN.name() still returns LOGIN.
         */
        public String name;

        /**
         * Runs once per constant when the enum class initializes.
         */
        Module(String name) {
            this.name = name;
        }
    }

    ;
}
