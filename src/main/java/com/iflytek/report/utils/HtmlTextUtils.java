/*
 * String helpers for HTML question text: one inserts a number after the first tag, the other
 * strips a leading number.
 */
package com.iflytek.report.utils;

import com.iflytek.app.framework.utils.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTextUtils {


    /**
     * 在第一个html标签后添加字符
     *
     * @param originalText
     * @param prefix
     * @return
     */
    public static String prefixAfterTag(String originalText, String prefix) {
        if (!StringUtils2.isEmpty((CharSequence) originalText)) {
            // Everything up to and including the first > is taken as the tag and replaced once by
            // itself plus the prefix and a dot. For example, <p>What with prefix 3 gives
            // <p>3.What. Quoting keeps any regex characters in the text literal.
            String pre = originalText.substring(0, originalText.indexOf(">") + 1);
            originalText = originalText.replaceFirst(Pattern.quote(pre), Matcher.quoteReplacement(pre + prefix + "."));
        }
        return originalText;
    }

    /**
     * 去除文本开头的编号
     *
     * @param originalText
     * @return
     */
    public static String stripNumbering(String originalText) {
        if (!StringUtils2.isEmpty((CharSequence) originalText)) {
            // The four patterns run in order, and each replaces only its first match. The dot
            // after [0-9] matches any character, and only a single digit is removed.
            return originalText
                    .replaceFirst("<div><p></p>(.*?)</div>", "")
                    .replaceFirst("<div><p>[0-9].", "<div>")
                    .replaceFirst("<div><p class=\"MsoPlainText\">[0-9].", "<div>")
                    .replaceFirst("<div>[0-9].", "<div>");
        }
        return originalText;
    }

}
