/*
 * Writes bitmaps as JPEG files, decodes image files downscaled by a power of two, and crops an
 * image file into a new JPEG written through saveJpeg.
 */
package com.iflytek.lib.tool.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    private static final int DEFAULT_QUALITY = 90;

    public static boolean saveJpeg(Bitmap bitmap, String path) {
        return saveJpeg(bitmap, path, DEFAULT_QUALITY);
    }

    public static boolean saveJpeg(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        // Parent directories are created first; if that fails, opening the stream throws and the
        // method returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            return false;
        } finally {
            FileUtil.closeQuietly(out);
        }
    }

    /**
     * 按 2 的幂采样，使解码结果不超过 reqWidth x reqHeight
     */
    public static Bitmap decodeSampledFile(File file, int reqWidth, int reqHeight) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        // Doubles the sample until both scaled sides fit: a 4000 x 3000 file with a 1000 x 1000
        // limit tries 1 and 2, stops at 4, and decodes to about 1000 x 750.
        while (options.outWidth / sample > reqWidth || options.outHeight / sample > reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * 裁剪图片文件的一块区域，存到 dir 下，返回新文件路径；失败返回 null
     */
    public static String cropFile(String srcPath, String dir, int x, int y, int width, int height) {
        Bitmap src = BitmapFactory.decodeFile(srcPath);
        if (src == null) {
            return null;
        }
        // Clamps the region into the image: for an 800 x 600 source, x 750, y -10, width 100 and
        // height 50 give left 750, top 0, w 50 and h 50.
        int left = Math.max(0, Math.min(x, src.getWidth() - 1));
        int top = Math.max(0, Math.min(y, src.getHeight() - 1));
        int w = Math.max(1, Math.min(width, src.getWidth() - left));
        int h = Math.max(1, Math.min(height, src.getHeight() - top));
        Bitmap cropped = Bitmap.createBitmap(src, left, top, w, h);
        String path = dir + File.separator + System.currentTimeMillis() + ".jpg";
        boolean ok = saveJpeg(cropped, path);
        // createBitmap may hand back the source itself when the region is the whole image, so that
        // bitmap is recycled only once.
        if (cropped != src) {
            cropped.recycle();
        }
        src.recycle();
        return ok ? path : null;
    }
}
