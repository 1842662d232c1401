/*
 * Converts HTML to plain text through Html.fromHtml, and returns an empty string for null or empty
 * input.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.util;

import android.text.Html;
import android.text.TextUtils;

/**
 * 文章列表摘要：把题目的 HTML 转成纯文本
 */
public class HtmlTextConverter {

    public static String toText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // trim drops the leading and trailing whitespace and line breaks that block tags leave in
        // the converted text.
        return Html.fromHtml(html).toString().trim();
    }
}
