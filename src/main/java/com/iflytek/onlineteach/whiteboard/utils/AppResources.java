/*
 * Keeps the application Context in a static field so code without a Context can read colors,
 * strings and display density. init must run first; until then getColor returns -1 and the string
 * getters return null.
 */
package com.iflytek.onlineteach.whiteboard.utils;

import android.content.Context;

/**
 * 用于全局获取系统资源
 */
public class AppResources {

    private static Context appContext;

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so the static field does
        // not hold on to an Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * 获取Context.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * 获取Color color值.
     *
     * @param resId 颜色 resId
     */
    public static int getColor(int resId) {
        return appContext == null ? -1 : appContext.getResources().getColor(resId);
    }

    /**
     * 获取String值.
     *
     * @param resId 字符串 resId
     */
    public static String getString(int resId) {
        return appContext == null ? null : appContext.getResources().getString(resId);
    }

    /**
     * 获取格式化的String值.
     *
     * @param resId 字符串 resId
     * @param args  格式化参数
     */
    public static String getFormattedString(int resId, Object... args) {
        return appContext == null ? null : appContext.getResources().getString(resId, args);
    }

    /**
     * dp值转换成像素值
     */
    public static int dpToPx(float dp) {
        // Unlike the other getters this has no null fallback, so init must already have run.
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int)(dp * density + 0.5f);
    }
}
