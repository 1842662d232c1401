/*
 * Runs a SendTask for the file synchronously on the current thread when a network is connected;
 * otherwise it does nothing and the file stays on disk. It only forwards its fields, reordering
 * extra and file to match SendTask's constructor.
 */
package com.iflytek.collector.common.task;

import android.content.Context;

import com.iflytek.collector.common.NetworkUtil;
import com.iflytek.collector.common.entry.AppInfo;

import java.io.File;
import java.util.Map;

/**
 * 提交一个缓存文件：有网络时立即发送，否则留待下次扫描
 */
public class SubmitTask implements Runnable {
    private final Context context;
    private final AppInfo appInfo;
    private final Map<String, String> extra;
    private final File file;
    private final String fileType;

    public SubmitTask(Context context, AppInfo appInfo, Map<String, String> extra, File file, String fileType) {
        this.context = context;
        this.appInfo = appInfo;
        this.extra = extra;
        this.file = file;
        this.fileType = fileType;
    }

    @Override
    public void run() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            new SendTask(context, appInfo, file, extra, fileType).run();
        }
    }
}
