// Stand-in for cn.forward.androids' LogUtil: writes to the Android log.
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
