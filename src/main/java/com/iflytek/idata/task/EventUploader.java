/*
 * Sends every stored record in one JSON POST and clears the store only on a 2xx reply, so records
 * from a failed upload are sent again on the next call. With no upload address or no records, it
 * returns false without opening a connection.
 */
package com.iflytek.idata.task;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.idata.CollectorConfig;
import com.iflytek.idata.EventStore;
import com.iflytek.idata.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 把本地保存的事件一次性 POST 到上传地址（CollectorFacade.setUploadUrl 设置），成功后清空
 */
public class EventUploader {

    public static synchronized boolean upload(Context context) {
        // The address is read from the token field of
        // com.iflytek.collector.common.config.CollectorConfig, not from the idata CollectorConfig
        // used below.
        String url = com.iflytek.collector.common.config.CollectorConfig.token;
        JSONArray events = EventStore.readAll(context);
        if (TextUtils.isEmpty(url) || events.length() == 0) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("appkey", CollectorConfig.appKey);
            body.put("appver", CollectorConfig.appVersion);
            // Falls back to initChannel when channel is empty.
            body.put("channel", !TextUtils.isEmpty(CollectorConfig.channel) ? CollectorConfig.channel : CollectorConfig.initChannel);
            body.put("pkg", context.getPackageName());
            body.put("uid", CollectorConfig.uid);
            body.put("events", events);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (CollectorConfig.headerParams != null) {
                for (Map.Entry<String, String> entry : CollectorConfig.headerParams.entrySet()) {
                    // These are set after Content-Type, so a header of that name in headerParams
                    // replaces it.
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("utf-8"));
            // Closing the stream finishes the body before the response code is read.
            out.close();
            int code = conn.getResponseCode();
            Logger2.debug("Collector", "upload " + events.length() + " events, code " + code);
            // A 204 reply clears the file and returns true; 301 or 500 keeps the file and returns
            // false.
            if (code >= 200 && code < 300) {
                EventStore.clear(context);
                return true;
            }
        } catch (Exception e) {
            // Timeouts or a bad address also keep the records for the next call.
            Logger2.error("Collector", "upload error " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return false;
    }
}
