/*
 * Small text helpers: a case-insensitive check for the report id all, and a builder that colors a
 * whole string.
 */
package com.iflytek.report.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class ColorTextUtils {

    public static boolean isAllType(String reportId) {
        return "all".equalsIgnoreCase(reportId);
    }


    public static SpannableStringBuilder colorText(String content, String color) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse. The
        // span covers every character.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

}
