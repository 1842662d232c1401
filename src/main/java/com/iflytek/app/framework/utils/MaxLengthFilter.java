/*
 * Caps the edited text at maxLength chars by trimming the inserted text and never splitting a
 * surrogate pair.
 */
package com.iflytek.app.framework.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Descriptions: 限制输入的最大字符数，超出部分截掉
 */
public class MaxLengthFilter implements InputFilter {
    private final int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the room left after dest[dstart, dend) is replaced. For example, with maxLength
        // 500, a 498-char dest and a pure insertion, keep is 2, so inserting "abcd" keeps "ab".
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            return null;
        }
        keep += start;
        // If the cut would end on a high surrogate, that char is dropped too; if nothing then
        // remains, "" rejects the input.
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
