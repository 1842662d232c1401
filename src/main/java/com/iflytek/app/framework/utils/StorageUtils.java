/*
 * Reports external storage state and free space, treating under 10 MB free as low.
 */
package com.iflytek.app.framework.utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    /**
     * 10 * 1024 * 1024 = 10485760 bytes.
     */
    private static final long LOW_SPACE_THRESHOLD = 10 * 1024 * 1024;

    /**
     * Returns the state of the external storage.
     * 
     * @return the external storage state
     */
    public static String getStorageState() {
        return Environment.getExternalStorageState();
    }

    public static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes are available blocks times block size, both widened to long. If StatFs throws a
     * RuntimeException the result is 0, which isLowSpace then reports as low.
     */
    public static long getAvailableSize() {
        String path = Environment.getExternalStorageDirectory().toString();
        StatFs stat = null;
        try {
            stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } catch (RuntimeException ex) {
        }
        return 0L;
    }

    public static boolean isLowSpace() {
        return StorageUtils.getAvailableSize() < LOW_SPACE_THRESHOLD;
    }

}
