/*
 * ExceptionEngine picks one of these codes for each failure, and ApiException(Throwable, int)
 * looks up the matching hint through getDefaultHint.
 */
package com.iflytek.icola.lib_base.net.exception;

/**
 * Local error codes (negative, so they never meet a server code) and the hint shown for each.
 */
public class ERROR {

    public static final int UNKNOWN = -1000;
    public static final int PARSE_ERROR = -1001;
    public static final int NETWORK_ERROR = -1002;
    public static final int HTTP_ERROR = -1003;
    public static final int SSL_ERROR = -1005;
    public static final int TIMEOUT_ERROR = -1006;

    /**
     * Any code not listed, including UNKNOWN and every server code, gets the unknown-error hint.
     */
    public static String getDefaultHint(int code) {
        switch (code) {
            case PARSE_ERROR:
                return "数据解析错误";
            case NETWORK_ERROR:
                return "网络不可用，请检查网络设置";
            case HTTP_ERROR:
                return "服务器异常，请稍后重试";
            case SSL_ERROR:
                return "证书验证失败";
            case TIMEOUT_ERROR:
                return "请求超时，请稍后重试";
            case UNKNOWN:
            default:
                return "未知错误";
        }
    }
}
