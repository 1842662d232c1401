/*
 * Builds request parameters for the app's server calls and hands them to the inherited postRequest
 * and getRequest. Usage logging and micro-video logging pass null as the handler, so their callers
 * get nothing back. checkUpdate, validateToken and uploadUserActionLog pass the caller's
 * CommonHandler through instead.
 */
package com.iflytek.app.framework.core.context;

import com.iflytek.app.framework.core.network.BaseNetworkOperation;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public class ServerApi extends BaseNetworkOperation {
    /**
     * 收集用户的操作
     * 
     * @param token
     * @param app
     * @param action
     * @param data
     */
    public void logUserAction(String token, String app, String action, String data) {
        RequestParams param = new RequestParams();
        param.put("token", token);
        param.put("app", app);
        param.put("action", action);
        param.put("data", data);

        // Fire-and-forget: with a null handler, no response reaches the caller.
        postRequest("https://app.service.example/appteacher/stat/useraction?", param, null);
    }

    /**
     * 日志上传
     * 
     * @param data
     * @param handler
     */
    public void uploadUserActionLog(String data, BaseResponseHandler.CommonHandler handler) {

        ByteArrayInputStream bais;
        try {
            // Encodes the log text as UTF-8 bytes wrapped in a stream; a null data throws
            // NullPointerException here, before any request is made.
            bais = new ByteArrayInputStream(data.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure, returns without sending a request and without calling the
            // handler.
            return;
        }

        RequestParams requestParams = new RequestParams();
        // Puts the params into JSON streaming mode before the stream is added.
        requestParams.setUseJsonStreamer(true);
        // The stream goes under the key userActionLogBag, with file name log and content type
        // application/octet-stream.
        requestParams.put("userActionLogBag", bais, "log", "application/octet-stream", true);
        // Uses the overload that sets the request Content-Type explicitly.
        postRequest("https://www.service.example/log/userActionLog/batchCreate1", requestParams, "application/octet-stream", handler);
    }

    /**
     * check是否有更新，数据会在handler中
     * 
     * @param packageName
     * @param appNo
     * @param versionNo
     * @param channelNo
     * @param greyChannelNo
     * @param userFeildJson
     * @param handler
     */
    public void checkUpdate(String packageName, String appNo, String versionNo, String channelNo, String greyChannelNo, String userFeildJson, BaseResponseHandler.CommonHandler handler) {
        RequestParams param = new RequestParams();
        param.put("packageName", packageName);
        param.put("appNo", appNo);
        param.put("versionNo", versionNo);
        param.put("channelNo", channelNo);
        param.put("greyChannelNo", greyChannelNo);
        // The key userFeildJson is sent exactly as spelled here.
        param.put("userFeildJson", userFeildJson);

        postRequest("https://app.service.example/appteacher/home/checkUpdateByInfoNew?", param, handler);
    }

    /**
     * 记录微视频日志
     * 
     * @param type
     */
    public void logMicroVideo(String type) {
        RequestParams param = new RequestParams();
        // Uses add rather than the put used by the other requests, and sends the value in a GET.
        param.add("type", type);
        getRequest("https://app.service.example/appteacher/interactive/setmicroVideoLog?", param, null);
    }

    /**
     * 校验token的有效性
     * 
     * @param handler
     */
    public void validateToken(BaseResponseHandler.CommonHandler handler) {

        // Sends no parameters of its own, using an empty RequestParams rather than null.
        getRequest("https://app.service.example/appteacher/common/validateToken", new RequestParams(), handler);
    }
}
