/*
 * Clamps a value into [low, high] for int and long. If low exceeds high, values below low return
 * low and all others return high.
 */
package com.iflytek.report.ui.widget.calenderView.utils;

/**
 * 数值范围工具
 */
public class RangeUtils {

    public static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    public static long constrain(long amount, long low, long high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
