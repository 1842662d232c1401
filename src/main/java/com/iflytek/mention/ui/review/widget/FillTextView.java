/*
 * Breaks text into at most two lines so it fits the screen width minus this view's horizontal
 * padding. The screen width is read once into a static field that later instances share.
 */
package com.iflytek.mention.ui.review.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 自动换行TextView
 */
public class FillTextView extends TextView {
    private static int screenWidth = 0;
    private int maxTextWidth = 0;

    public FillTextView(Context context) {
        super(context);
    }

    public FillTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor skips this step; if it is the only constructor used,
        // screenWidth stays 0 and wrapping is disabled.
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
        }
    }

    public void setWrappedText(CharSequence text) {
        Paint paint = getPaint();
        if (TextUtils.isEmpty(text) || paint == null || getMaxTextWidth() == 0) {
            setText(text);
            return;
        }
        String textStr = text.toString();
        String text1 = "";
        String text2 = "";
        if (paint.measureText(textStr) > maxTextWidth) {
            int textLength = textStr.length();
            final int minLength = 15;
            // The search measures prefixes from 15 characters upward. Example: with 300 px
            // available, if the first 22 characters measure 310 px, text1 gets 21 characters and
            // text2 gets the rest. Text shorter than 15 characters stays on one line.
            for (int i = minLength; i <= textLength; i++) {
                if (i <= textLength && paint.measureText(textStr.substring(0, i)) > maxTextWidth) {
                    text1 = textStr.substring(0, i - 1);
                    // The second line is everything after the leading text1.
                    text2 = textStr.substring(i - 1);
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(text1)) {
            text1 = textStr;
        } else if (!TextUtils.isEmpty(text2)) {
            text1 = text1 + "\n" + text2;
        }
        setText(text1);
    }

    private int getMaxTextWidth() {
        // The width is cached only when it is nonzero, so a zero result is recomputed on each
        // call. A negative width, from padding wider than the screen, is clamped to 0.
        if (maxTextWidth == 0) {
            maxTextWidth = screenWidth - getPaddingLeft() - getPaddingRight();
        }
        if (maxTextWidth < 0) {
            maxTextWidth = 0;
        }
        return maxTextWidth;
    }
}
