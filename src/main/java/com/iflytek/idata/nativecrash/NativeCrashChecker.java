/*
 * When run, makes sure files/native_crash exists, then starts NaitveCrashCollect with this object
 * as the callback, that directory's path, the name "crash" and the current process id.
 */
package com.iflytek.idata.nativecrash;

import android.content.Context;
import android.os.Process;

import java.io.File;

/**
 * 启动 native crash 收集，日志写到应用 files/native_crash 目录
 */
public class NativeCrashChecker implements Runnable, CrashCallback {
    private final Context context;

    public NativeCrashChecker(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        File dir = new File(context.getFilesDir(), "native_crash");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        NaitveCrashCollect.startCrashCollect(context, this, dir.getAbsolutePath(), "crash", Process.myPid());
    }
}
