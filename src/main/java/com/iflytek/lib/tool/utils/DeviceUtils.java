/*
 * Identifies two device models from Build fields by case-insensitive substring matches; the first
 * test also requires the manufacturer to match, the second checks the model alone.
 */
package com.iflytek.lib.tool.utils;

import android.os.Build;

/**
 * 导航栏在右侧的课堂平板机型
 */
public class DeviceUtils {

    public static boolean isHisenseE9() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("E9")
                && Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("hisense");
    }

    public static boolean isHuaweiM2801w() {
        return Build.MODEL != null && Build.MODEL.toUpperCase().contains("M2-801W");
    }
}
