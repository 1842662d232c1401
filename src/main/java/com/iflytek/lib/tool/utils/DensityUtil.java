/*
 * Converts dp to pixels through the display density, adding 0.5 before truncating: 3 dp at density
 * 1.5 gives 4.5 + 0.5, so 5 px.
 */
package com.iflytek.lib.tool.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
