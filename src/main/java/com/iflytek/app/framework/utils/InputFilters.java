/*
 * Supplies shared InputFilter instances: one caps text at 500 chars, the other strips emoji-like
 * characters. TEXT_FILTER and CONTENT_FILTER are separate but identical, stateless filters.
 */
package com.iflytek.app.framework.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Descriptions: 常用输入过滤：消息长度上限、去掉表情符号
 */
public class InputFilters {
    private static final int MESSAGE_MAX_LENGTH = 500;

    /** 消息最多 500 字 */
    public static final InputFilter MESSAGE_FILTER = new MaxLengthFilter(MESSAGE_MAX_LENGTH);

    /** 不允许输入表情符号 */
    public static final InputFilter TEXT_FILTER = new EmojiFilter();

    /** 不允许输入表情符号 */
    public static final InputFilter CONTENT_FILTER = new EmojiFilter();

    /**
     * Drops every char in source[start, end) that is a surrogate (any supplementary character,
     * both halves), in U+2600–U+27BF, U+FE0F or U+200D. It returns null to accept the input
     * unchanged when nothing is dropped. The builder is created only at the first dropped char,
     * seeded with the text before it, so "a☀b" becomes "ab". Spans on the source are lost whenever
     * a String is returned.
     */
    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean emoji = Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
                if (emoji) {
                    if (sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.append(c);
                }
            }
            return sb == null ? null : sb.toString();
        }
    }
}
