/*
 * Puts a ScoreCircleSpan on the last character of a score string.
 */
package com.iflytek.report.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.annotation.ColorRes;

public class SpanUtils {


    /**
     * 设置分数字段，末字符添加圆形背景
     *
     * @param scoreText   需要添加圆形背景的分数
     * @param circleColor 圆形背景色
     * @param textColor   字体颜色
     */

    public static SpannableString applyLastCharSpan(Context context, String scoreText, @ColorRes int textColor, @ColorRes int circleColor) {
        // scoreText must be non-empty: an empty string gives a span start of -1, and setSpan
        // throws. The color arguments come text first and circle second, while ScoreCircleSpan
        // takes the circle color first.
        final SpannableString ss = new SpannableString(scoreText);
        ss.setSpan(new ScoreCircleSpan(ContextCompat.getColor(context, circleColor), ContextCompat.getColor(context, textColor)),
                scoreText.length() - 1, scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
