/*
 * Helpers for image storage. They check that external storage is mounted, add up file sizes under
 * a folder, turn a byte count into two-decimal text in KB, MB or GB, and tell an image file's
 * format from its leading bytes.
 */
package com.iflytek.icola.lib_utils.img_loader;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;

public class ImgLoaderUtils {

    public static boolean isSDCardExsit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Recurses into subdirectories and sums file lengths. A null or missing path gives 0, and a
     * plain file, for which listFiles returns null, gives its own length.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * Steps up through KB, MB and GB and stops at the first unit in which the value is below 1024,
     * rounding half up to two places. For example, 1536 gives "1.50KB", while 512 gives
     * "512.0Byte" because the raw double is printed.
     */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return size + "Byte";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(Double.toString(kb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(Double.toString(mb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(Double.toString(gb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * The image file's type read from its first bytes, as a suffix (".jpg", ".png", ".gif",
     * ".bmp", ".webp"); ".jpg" when unknown.
     */
    public static String getPicType(String path) {
        // Twelve bytes cover the longest check, the one that reads positions 8 and 9. Each check
        // first tests n, so a short file never matches on unread bytes.
        byte[] head = new byte[12];
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            int n = in.read(head);
            if (n >= 2 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
                return ".jpg";
            }
            if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
                return ".png";
            }
            if (n >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
                return ".gif";
            }
            if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
                return ".bmp";
            }
            if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[8] == 'W' && head[9] == 'E') {
                return ".webp";
            }
        } catch (Exception ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return ".jpg";
    }
}
