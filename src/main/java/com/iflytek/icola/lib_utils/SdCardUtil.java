package com.iflytek.icola.lib_utils;

import android.os.Environment;
import android.os.StatFs;

public class SdCardUtil {

    /**
     * Whether external storage is mounted and has room for that many bytes.
     */
    public static boolean canWriteData(long bytes) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() > bytes;
        } catch (Exception e) {
            return false;
        }
    }
}
