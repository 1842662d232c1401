/*
 * Point-in-rectangle test that answers false for a null rectangle.
 */
package com.iflytek.lib.tool.utils;

import android.graphics.RectF;

public class GeometryUtils {

    public static boolean containsPoint(RectF rect, float x, float y) {
        return rect != null && rect.contains(x, y);
    }
}
