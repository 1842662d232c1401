/*
 * Converts between dp, sp and pixels using the display metrics of the given context.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;

/**
 * Descriptions: dp、sp 与 px 换算
 */
public class DensityUtils {

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 10dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static float px2dip(Context context, float px) {
        // Returns a float without rounding.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float pxToDp(Context context, float px) {
        return px2dip(context, px);
    }

    public static int pxToSp(Context context, float px) {
        // scaledDensity includes the user's font-size setting.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 按屏幕相对基准尺寸的比例缩放
     */
    public static int scaleValue(Context context, int value) {
        // The context is not used; the factor comes from OSUtils and the result is truncated.
        return (int) (value * OSUtils.getDensityScale());
    }
}
