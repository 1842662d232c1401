/*
 * Fetches OSS credential info from the token endpoint and decodes it. The request URL carries the
 * config's app id and path, a timestamp corrected by a process-wide clock offset, and an MD5
 * signature. If the JSON reply has errorCode 22001, the server timestamp inside it resets the
 * offset and the request is sent once more. With errorCode 0, the hex "result" field is
 * RC4-decrypted and parsed by Gson into OSSInfo. asyncQueryOSSInfo runs the same synchronous path
 * on a new thread.
 */
package com.iflytek.app.framework.aliyun.helper;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.gson.Gson;
import com.iflytek.app.framework.aliyun.config.RequestConfig;
import com.iflytek.app.framework.aliyun.model.OSSInfo;
import com.iflytek.app.framework.utils.FileUtils;
import com.iflytek.app.framework.utils.Rc4Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * <P>Class: com.iflytek.app.framework.aliyun.helper.OSSInfoServer</p>
 * <P>Description: 从服务器请求OSS信息</p>
 */
public class OSSInfoServer {

    public interface OSSServerListener {
        /**
         * <p>Description: 请求结果返回</p>
         * @param info OSS信息
         */
        void onResponse(OSSInfo info);
    }

    /**
     * Local clock minus server clock, in milliseconds, subtracted from every request timestamp. It
     * starts at 0 and is volatile so threads from asyncQueryOSSInfo see updates.
     */
    private static volatile long sOffsetTimeMs = 0;

    /**
     * <p>Description: 请求OSS信息</p>
     * @param config 请求参数
     * @param listener 接口监听
     */
    public static void asyncQueryOSSInfo(final RequestConfig config, final OSSServerListener listener) {
        new Thread () {

            @Override
            public void run() {
                OSSInfo info = synchQueryOSSInfo(config);
                if (listener != null) {
                    // Called on the background thread, not the caller's thread; info is null on
                    // any failure.
                    listener.onResponse(info);
                }
            }

        }.start();

    }

    /**
     * <p>Description: 在子线程中请求OSS信息</p>
     * @param config 参数
     */
    public static OSSInfo synchQueryOSSInfo(RequestConfig config) {
        String result = exeQueryOSSInfo(config);
        // Snapshot taken so a change made below can be detected and trigger a second request.
        long tempOffsetTimeMs = sOffsetTimeMs;
        long newOffsetTimeMs = tempOffsetTimeMs;
        try {
            JSONObject object = new JSONObject(result);
            int errorCode = object.optInt("errorCode");
            if (errorCode == 22001) {
                String errorInfo = object.optString("errorInfo");
                object = new JSONObject(errorInfo);
                long timestamp = object.optLong("timestamp");
                // Example: local time 1,000,500 and server timestamp 1,000,000 give an offset of
                // 500. Later requests then send the current time minus 500.
                newOffsetTimeMs = System.currentTimeMillis() - timestamp;
                sOffsetTimeMs = newOffsetTimeMs;
            }
        } catch (Exception e) {
            // A first response that cannot be parsed ends here with no retry.
            return null; //请求失败直接返回null，不再重新请求
        }
        // At most one retry. The second response is not checked for 22001 again.
        if (tempOffsetTimeMs != newOffsetTimeMs) { //如果存在时差，则重新请求
            result = exeQueryOSSInfo(config);
        }
        try {
            JSONObject object = new JSONObject(result);
            int errorCode = object.optInt("errorCode");
            if (errorCode == 0) {
                String rc4Key = config.getRc4Key();
                // An empty key is passed instead of null so decryptHex always gets a string.
                if (rc4Key == null) {
                    rc4Key = "";
                }
                String sResult = Rc4Utils.decryptHex(object.optString("result"), rc4Key);
                Gson gson = new Gson();
                return gson.fromJson(sResult, OSSInfo.class);
            }
        } catch (Exception e) {
            // Decryption or Gson failures fall through to the null return below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>Description: 请求OSS服务端信息</p>
     * @param config 参数
     */
    private static String exeQueryOSSInfo(RequestConfig config) {
        String result = null;
        try {
            URL url = new URL(getRequestUrl(config));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Every parameter travels in the query string; no body is written.
            connection.setRequestMethod("POST");
            InputStream is = connection.getInputStream();
            result = IOUtils.readStreamAsString(is, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * <p>Description: 拼接请求的URL</p>
     * @param config 请求参数
     * @return 返回URL
     */
    private static String getRequestUrl(RequestConfig config) {
        String url = RequestConfig.getOSSUrl();
        // Requires setAppId and setType to have been called on the config.
        String appId = config.getAppId().getAppId();
        if (!TextUtils.isEmpty(appId)) {
            url += "?appId=" + appId;
        }
        String path = config.getType().getPath();
        if (!TextUtils.isEmpty(path)) {
            url += "&path=" + path;
        }
        // Example: now 1,000,000 with offset 500 sends timestamp 999,500.
        String timestamp = String.valueOf(System.currentTimeMillis() - sOffsetTimeMs);
        if (!TextUtils.isEmpty(timestamp)) {
            url += "&timestamp=" + timestamp;
        }
        String md5Key = config.getMd5Key();
        if (md5Key == null) {
            md5Key = "";
        }
        // Signs the concatenation of appId, app secret, timestamp and MD5 key. It reuses the exact
        // timestamp string placed in the URL, so the server can rebuild the same input.
        String sign = FileUtils.md5(appId + config.getAppSecret() + timestamp + md5Key);
        if (!TextUtils.isEmpty(sign)) {
            url += "&sign=" + sign;
        }
        return url;
    }

}
