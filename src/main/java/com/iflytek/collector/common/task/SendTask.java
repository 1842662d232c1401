/*
 * Picks an upload address, reads the file's text through CacheFiles and posts it. The file is
 * deleted only when the primary address or, after its failure, fallbackUrl answers 2xx, so a
 * failed upload leaves it on disk. Errors are logged and never thrown out of run.
 */
package com.iflytek.collector.common.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.collector.common.CacheFiles;
import com.iflytek.collector.common.Logger2;
import com.iflytek.collector.common.config.CollectorConfig;
import com.iflytek.collector.common.entry.AppInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 发送一个缓存文件到上传地址，成功后删除该文件
 */
public class SendTask implements Runnable {
    private static final String TAG = "Collector";
    private final Context context;
    private final AppInfo appInfo;
    private final File file;
    private final Map<String, String> extra;
    private final String fileType;

    public SendTask(Context context, AppInfo appInfo, File file, Map<String, String> extra, String fileType) {
        this.context = context;
        this.appInfo = appInfo;
        this.file = file;
        this.extra = extra;
        this.fileType = fileType;
    }

    @Override
    public void run() {
        // A non-empty CollectorConfig.token is used as the address in place of serverUrl.
        String url = !TextUtils.isEmpty(CollectorConfig.token) ? CollectorConfig.token : CollectorConfig.serverUrl;
        if (TextUtils.isEmpty(url) || file == null || !file.exists()) {
            return;
        }
        String content = CacheFiles.readFile(file);
        if (content == null) {
            return;
        }
        // || short-circuits: the fallback is tried only after the first send fails and only when
        // it is set; the delete result is not checked.
        if (send(url, content) || (!TextUtils.isEmpty(CollectorConfig.fallbackUrl) && send(CollectorConfig.fallbackUrl, content))) {
            file.delete();
        }
    }

    private boolean send(String url, String content) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connect and read wait up to 15 seconds each, so one send can hold its thread for
            // about 30 seconds, and twice that with the fallback.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("X-Log-Type", fileType);
            if (appInfo != null) {
                conn.setRequestProperty("X-App-Info", appInfo.toString());
            }
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    // setRequestProperty replaces an earlier value for the same key, so extra
                    // entries can override Content-Type, X-Log-Type or X-App-Info.
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("utf-8"));
            out.close();
            // getResponseCode completes the request and waits for the status; 204 counts as
            // success, 302 or 500 as failure.
            int code = conn.getResponseCode();
            Logger2.debug(TAG, "send " + file.getName() + " to " + url + ", code " + code);
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger2.error(TAG, "send error", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
