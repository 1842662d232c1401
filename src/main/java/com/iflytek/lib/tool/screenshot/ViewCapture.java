/*
 * Draws the root of a view's hierarchy into a new bitmap and can write that bitmap out as a JPEG,
 * returning its path; captureToFile calls capture and recycles the bitmap after writing it.
 */
package com.iflytek.lib.tool.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.iflytek.lib.tool.config.AppConfig;
import com.iflytek.lib.tool.utils.BitmapUtils;

/**
 * 截取视图所在窗口的内容
 */
public class ViewCapture {

    /**
     * Returns null when the root has no size yet or allocation fails; ARGB_8888 takes four bytes
     * per pixel, so a 1920 x 1200 root needs 9,216,000 bytes.
     */
    public static Bitmap capture(View view) {
        View root = view.getRootView();
        int width = root.getWidth();
        int height = root.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 截图存到 AppConfig.getScreenShotSavePath，返回路径；失败返回 null
     */
    public static String captureToFile(View view) {
        Bitmap bitmap = capture(view);
        if (bitmap == null) {
            return null;
        }
        String path = AppConfig.getScreenShotSavePath(view.getContext());
        boolean ok = BitmapUtils.saveJpeg(bitmap, path);
        bitmap.recycle();
        return ok ? path : null;
    }
}
