/*
 * Static helpers that all hand the message to CustomToast.showWithDuration; every overload except
 * the three-argument show fixes the duration at Toast.LENGTH_SHORT.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Descriptions: 提示框工具；时长为 Toast.LENGTH_SHORT/LENGTH_LONG，或毫秒数
 */
public class ToastUtil {

    public static void show(Context context, CharSequence msg) {
        CustomToast.showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence msg, int duration) {
        // The duration is passed through unchanged.
        CustomToast.showWithDuration(context, msg, duration);
    }

    /**
     * Same effect as the two-argument show.
     */
    public static void showToast(Context context, CharSequence msg) {
        CustomToast.showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence msg) {
        CustomToast.showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }
}
