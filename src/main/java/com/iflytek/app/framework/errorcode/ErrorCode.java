/*
 * Integer error code constants, each valued exactly as the number in its name, so a code received
 * as an int matches its constant directly.
 */
package com.iflytek.app.framework.errorcode;

/**
 * 错误码常量
 */
public class ErrorCode {

    /**
     * The codes are not contiguous and not listed in numeric order: values such as 1006 to 1008,
     * 1011 and 1036 have no constant, and 20002 sits among the 10xx codes, so a range check cannot
     * stand in for comparing against these constants.
     */
    public static final int ERROR_1030 = 1030;
    public static final int ERROR_1031 = 1031;
    public static final int ERROR_1032 = 1032;
    public static final int ERROR_1033 = 1033;
    public static final int ERROR_1034 = 1034;
    public static final int ERROR_1035 = 1035;
    public static final int ERROR_1037 = 1037;

    public static final int ERROR_1001 = 1001;
    public static final int ERROR_1002 = 1002;
    public static final int ERROR_1003 = 1003;
    public static final int ERROR_1004 = 1004;
    public static final int ERROR_1005 = 1005;
    public static final int ERROR_1009 = 1009;
    public static final int ERROR_1010 = 1010;
    public static final int ERROR_1012 = 1012;
    public static final int ERROR_1013 = 1013;
    public static final int ERROR_1014 = 1014;
    public static final int ERROR_1015 = 1015;
    public static final int ERROR_1016 = 1016;
    public static final int ERROR_1017 = 1017;
    public static final int ERROR_1018 = 1018;
    public static final int ERROR_1019 = 1019;
    public static final int ERROR_1020 = 1020;
    public static final int ERROR_1021 = 1021;
    public static final int ERROR_1022 = 1022;
    public static final int ERROR_1023 = 1023;
    public static final int ERROR_1024 = 1024;
    public static final int ERROR_1025 = 1025;
    public static final int ERROR_1026 = 1026;
    public static final int ERROR_1027 = 1027;

    public static final int ERROR_20002 = 20002;
    public static final int ERROR_1028 = 1028;
    public static final int ERROR_1029 = 1029;

}
