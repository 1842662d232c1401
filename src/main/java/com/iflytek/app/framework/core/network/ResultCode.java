package com.iflytek.app.framework.core.network;

import com.iflytek.app.framework.model.AppErrorConstants;

/**
 * Messages of the client's own failure codes (-1000: no connection or no reply, -2000: the server
 * answered with an HTTP error); other codes come from AppErrorConstants.
 */
public class ResultCode {
    public static final int NETWORK_ERROR = -1000;
    public static final int HTTP_ERROR = -2000;

    public static String getErrorMessage(int code) {
        if (code == NETWORK_ERROR) {
            return "网络连接失败，请检查网络";
        } else if (code == HTTP_ERROR) {
            return "服务器异常，请稍后重试";
        }
        return AppErrorConstants.get(code);
    }
}
