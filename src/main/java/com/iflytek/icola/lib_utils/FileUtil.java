/*
 * File system helpers: existence checks, named app folders that fall back to internal storage,
 * recursive delete, creating a file along with its parent folders, name and extension parsing,
 * random image names and readable sizes. Checked I/O errors come back as false rather than as
 * exceptions.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.UUID;

public class FileUtil {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The app's external files folder of that name (internal when no external storage), made if
     * missing.
     */
    public static File getExternalFilesDir(Context context, String dirName) {
        // Returns null when external storage isn't available; a folder of the same name under
        // internal storage is used instead.
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getDirPicTemp(Context context) {
        return getExternalFilesDir(context, "pic_temp").getAbsolutePath();
    }

    /**
     * Deletes a file or a folder with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // listFiles returns null on an I/O error or when the folder can't be listed. The
            // delete of a non-empty folder below then fails.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored. Only the final delete of this file sets the
                    // return value, so one leftover child makes the whole call return false.
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean createFile(File file) {
        try {
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // A file that already exists counts as success, so calling twice returns true both
            // times.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static String getFileNameByPath(String path) {
        if (path == null) {
            return "";
        }
        // Only '/' counts as a separator: "a/b/c.png" gives "c.png", and "c.png" stays as is.
        int index = path.lastIndexOf('/');
        return index < 0 ? path : path.substring(index + 1);
    }

    /**
     * The extension after the last dot of the name (query string left off), "" when none.
     */
    public static String getExtension(String path) {
        String name = getFileNameByPath(path);
        // "img/a.jpg?v=2" becomes the name "a.jpg?v=2", then "a.jpg", then "jpg". For "a.tar.gz"
        // only "gz" comes back.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static String getRandomPngName() {
        return UUID.randomUUID().toString() + ".png";
    }

    public static String getRandomJpgName() {
        return UUID.randomUUID().toString() + ".jpg";
    }

    public static String formatFileSize(long size) {
        // Two decimals above plain bytes: 1536 gives "1.50KB" and 1023 gives "1023B".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / 1024.0 / 1024.0) + "MB";
        }
        return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
    }
}
