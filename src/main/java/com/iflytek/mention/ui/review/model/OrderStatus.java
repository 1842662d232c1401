/*
 * Maps handout status codes to the button text shown for each status, and looks up that text with
 * a fallback.
 */
package com.iflytek.mention.ui.review.model;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * @描述：通用评阅错题状态
 */
public class OrderStatus {

    //已经生成讲义
    public static final int STATUS_DONE = 1;
    //未生成讲义
    public static final int STATUS_TODO = 2;
    //正在生成讲义
    public static final int STATUS_DOING = 3;
    //生成讲义失败
    public static final int STATUS_ERROR = 4;

    public static final SparseArray<String> STATUS = new SparseArray<>();

    static {
        STATUS.put(STATUS_DONE, "查看讲义");
        STATUS.put(STATUS_TODO, "生成讲义");
        STATUS.put(STATUS_DOING, "生成中...");
        STATUS.put(STATUS_ERROR, "生成讲义");
    }

    /**
     * 根据讲义状态获取title
     */
    public static String get(int status) {
        String title = STATUS.get(status);
        // Any code without an entry gets the to-do text, so get(0) returns the same text as
        // get(STATUS_TODO), and the error status also maps to that text.
        return TextUtils.isEmpty(title) ? STATUS.get(STATUS_TODO) : title;
    }
}
