/*
 * Decodes image files with optional size limits, scales bitmaps, and writes them to disk as PNG or
 * JPEG. The limits set by setSizeLimit live in static fields shared by every caller. Only
 * loadBitmapFromPath reads them, so they must be set before it runs. Loading first decodes only
 * the bounds and picks a power-of-two sample size from them. It then decodes, and finally scales
 * down any overshoot that is left.
 */
package com.iflytek.app.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Descriptions: 位图解码、缩放与保存
 */
public class BitmapUtils {
    private static final int JPEG_QUALITY = 90;

    /**
     * A value of 0 in either field turns off limiting in loadBitmapFromPath.
     */
    private static int maxWidth = 0;
    private static int maxHeight = 0;

    /**
     * loadBitmapFromPath 解码时的最大宽高（px），0 为不限
     */
    public static void setSizeLimit(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    /**
     * 只解码尺寸
     */
    public static BitmapFactory.Options getBitmapOptions(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size fields are filled and no pixels are
        // allocated. Callers treat a non-positive size as an unreadable file.
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    /**
     * @return {宽, 高}，解码不了返回 null
     */
    public static int[] getImageSize(String filePath) {
        BitmapFactory.Options options = getBitmapOptions(filePath);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 使图片解码后不超过 reqWidth x reqHeight 的采样率（2 的幂）
     */
    public static int computeSampleSizeForFile(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = getBitmapOptions(filePath);
        return computeSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
    }

    private static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // Unknown sizes or a non-positive request return 1, meaning no subsampling.
        if (width <= 0 || height <= 0 || reqWidth <= 0 || reqHeight <= 0) {
            return sampleSize;
        }
        // Doubles until both sides fit. E.g. 4000x3000 into 1000x1000 tries 1, then 2 (2000x1500
        // is still too big), then 4 (1000x750 fits), and returns 4.
        while (width / sampleSize > reqWidth || height / sampleSize > reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * 按 setSizeLimit 的限制解码，超出时再按比例缩小
     */
    public static Bitmap loadBitmapFromPath(String filePath) {
        BitmapFactory.Options bounds = getBitmapOptions(filePath);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0 && maxHeight > 0) {
            options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        // The decoder's rounding can leave a side just over the limit, e.g. 1001 wide under a
        // limit of 1000. The smaller of the two ratios makes both sides fit and keeps the aspect
        // ratio.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = scaleBitmap(bitmap, scale, scale);
            // createBitmap can return the source itself, so the original is recycled only when a
            // new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // Filtering is on, giving smoother output when scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存为文件：.png 结尾存 PNG，其他存 JPEG
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The extension check ignores case, so ".PNG" also selects PNG. The quality argument only
        // affects JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, JPEG_QUALITY, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
