/*
 * Reports free external storage in whole megabytes, truncated: 1000 blocks of 4096 bytes give 3,
 * and any exception yields 0.
 */
package com.iflytek.lib.tool.utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    /**
     * 外部存储可用空间（MB）
     */
    public static long getExternalAvailableSize() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() / (1024 * 1024);
        } catch (Exception e) {
            return 0;
        }
    }
}
