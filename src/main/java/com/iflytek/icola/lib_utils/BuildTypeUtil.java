package com.iflytek.icola.lib_utils;

/**
 * Which product this build is: the teacher core runs inside this app, so it is the core build.
 */
public class BuildTypeUtil {

    public static boolean isCore() {
        return true;
    }
}
