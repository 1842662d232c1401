package com.iflytek.idata.util;

public class LengthChecker {

    /**
     * @return 长度不超过 maxLength 时为 true
     */
    public static boolean check(String value, int maxLength) {
        return value == null || value.length() <= maxLength;
    }
}
