/*
 * Defines OSS error codes and maps some of them to user-facing messages in a SparseArray filled
 * once when the class loads. get looks up a code and falls back to the UNKOWN_ERROR message for
 * any code without a non-empty entry.
 */
package com.iflytek.app.framework.aliyun.model;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * <P>Class: com.iflytek.app.framework.aliyun.model.OSSError</p>
 */
public class OSSError {

    public static final int UNKOWN_ERROR = -1; //未知错误
    public static final int USER_CANCEL_REQUEST = -1002; //用户取消请求
    public static final int OSS_INIT_ARGS_MISS = -1003; //OSS初始化参数丢失
    public static final int STS_INIT_ERROR = -2; //STS初始化失败
    public static final int SERVER_ERROR = -3; //服务器返回错误
    public static final int NETWORK_ERROR = -1001; //网络出错
    public static final int NETWORK_SUCCESS = 0; //成功

    /**
     * Server-side codes without messages; synchQueryOSSInfo treats 22001 as a clock mismatch.
     */
    public static final int TIME_ERROR = 22001;
    public static final int SIGN_ERROR = 22002;
    public static final int PARAM_ERROR = 22003;

    public static final SparseArray<String> ERRORS = new SparseArray<>();

    static {
        ERRORS.put(NETWORK_ERROR, "网络错误，请稍后再试。");
        ERRORS.put(UNKOWN_ERROR, "网络错误，请稍后再试。");
        ERRORS.put(USER_CANCEL_REQUEST, "取消请求。");
        ERRORS.put(NETWORK_SUCCESS, "请求成功。");
        ERRORS.put(OSS_INIT_ARGS_MISS, "OSS初始化参数丢失，请稍后再试。");
        ERRORS.put(STS_INIT_ERROR, "OSS初始化失败，请检查初始化参数或网络状态");
        ERRORS.put(SERVER_ERROR, "ServerError");
    }

    public static String get(int errCode) {
        String error = ERRORS.get(errCode);
        // Example: get(22002) finds no entry, so it returns the same network-error text as
        // UNKOWN_ERROR.
        if (TextUtils.isEmpty(error)) {
            error = ERRORS.get(UNKOWN_ERROR);
        }
        return error;
    }

}
