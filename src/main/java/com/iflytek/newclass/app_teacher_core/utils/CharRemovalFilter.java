/*
 * Builds an Android InputFilter that strips a fixed set of characters from typed or pasted text.
 * filter first asks containsFilterChar whether the source holds any of those characters. Only then
 * does it copy the kept runs between them into a new builder, testing each character with
 * isFilterChar. Each static factory shown passes an empty set, so filters made by these factories
 * leave text unchanged.
 */
package com.iflytek.newclass.app_teacher_core.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * <pre>
 * DESC : 删除指定字符 过滤器
 * </pre>
 */

public class CharRemovalFilter implements InputFilter {
    /**
     * Characters to strip; never null, because the constructor replaces a null argument with an
     * empty array.
     */
    private final char[] filterChars;

    public static CharRemovalFilter emptyFilter() {
        return new CharRemovalFilter(new char[]{});
    }

    public static CharRemovalFilter blankFilter() {
        return new CharRemovalFilter(new char[]{});
    }

    public static CharRemovalFilter nullFilter() {
        return new CharRemovalFilter(new char[]{});
    }

    public static CharRemovalFilter defaultFilter() {
        return new CharRemovalFilter(new char[]{});
    }

    /**
     * 构造
     *
     * @param filterChars 需要过滤的字符集合
     */
    private CharRemovalFilter(char[] filterChars) {
        this.filterChars = filterChars != null ? filterChars : new char[0];
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null when nothing needs removing, and InputFilter treats a null return as
        // accepting the source unchanged.
        SpannableStringBuilder sp = null;
        // Checks the whole source, not only start..end, so a match outside that range still takes
        // the copying path.
        if (containsFilterChar(source)) {
            sp = new SpannableStringBuilder();
            int segmentStart = start;
            char c;
            for (int i = start; i < end; i++) {
                c = source.charAt(i);
                if (isFilterChar(c)) {
                    if (i != segmentStart) {
                        sp.append(source.subSequence(segmentStart, i));
                    }

                    // The next kept run starts just after the removed character. For example, with
                    // '-' filtered, source "a-b" appends "a", skips index 1, and the tail step
                    // below appends "b".
                    segmentStart = i + 1;
                }
            }

            if (segmentStart < end) {
                sp.append(source.subSequence(segmentStart, end));
            }
        }
        return sp;
    }

    private boolean containsFilterChar(CharSequence source) {
        boolean result = false;
        String s = source.toString();
        for (char ch : filterChars) {
            if (s.indexOf(ch) >= 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isFilterChar(char source) {
        boolean result = false;
        for (char ch : filterChars) {
            if (ch == source) {
                result = true;
                break;
            }
        }
        return result;
    }
}
