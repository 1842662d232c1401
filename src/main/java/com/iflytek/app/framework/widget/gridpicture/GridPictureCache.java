/*
 * Keeps one process-wide bitmap list in a static field; clearCache sets the field back to null
 * when it is set.
 */
package com.iflytek.app.framework.widget.gridpicture;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class GridPictureCache {
    public static ArrayList<Bitmap> bitmaps;

    public static void clearCache() {
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
            }
            bitmaps = null;
        }
    }
}
