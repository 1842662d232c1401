package com.iflytek.zkk.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes of the screen's bars.
 */
public class TouchSample {

    /**
     * Height in pixels of the theme's action bar, 0 when the theme has none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
