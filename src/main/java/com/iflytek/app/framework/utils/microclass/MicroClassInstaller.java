package com.iflytek.app.framework.utils.microclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.app.framework.application.AppInfo;

/**
 * Descriptions: 安装随应用附带的微课视频安装包（assets/microclassvideo.apk）
 */
class MicroClassInstaller {
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final LauncherMicroHelper$1 dialogHandler;

    MicroClassInstaller(Context context) {
        this.context = context;
        this.dialogHandler = new LauncherMicroHelper$1(this);
    }

    /**
     * 在后台线程复制安装包并调起安装
     */
    void startDownload() {
        new Thread(new LauncherMicroHelper$1$1(dialogHandler), "micro-install").start();
    }

    static String getApkPath(Context context) {
        return AppInfo.getAppTempPath() + "microclassvideo.apk";
    }
}
