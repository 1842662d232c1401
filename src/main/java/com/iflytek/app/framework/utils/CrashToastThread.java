/*
 * Thread that shows a short crash toast using the context of the given CrashHandler.
 */
package com.iflytek.app.framework.utils;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {

    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler localComplainCrashHandler) {
        crashHandler = localComplainCrashHandler;
    }

    @Override
    public void run() {
        // Toast needs a Looper on the calling thread. Looper.loop then blocks, which keeps this
        // thread alive so the toast can be displayed.
        Looper.prepare();
        Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

}
