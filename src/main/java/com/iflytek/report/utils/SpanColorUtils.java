/*
 * Wraps a string in a SpannableStringBuilder colored from start to end with a color parsed from
 * text. An unparsable color string makes Color.parseColor throw.
 */
package com.iflytek.report.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class SpanColorUtils {

    public static SpannableStringBuilder colorSpannable(String content, String color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(redSpan, 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return builder;
    }

}
