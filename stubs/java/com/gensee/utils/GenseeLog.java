// Stand-in for the Gensee live/recorded class SDK (com.gensee): the SDK's log.
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
