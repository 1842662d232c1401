package com.iflytek.app.framework.aliyun.model;

/**
 * Apps the OSS token server knows. The secret is a hidden (JNI-encoded) string, decoded by
 * RequestConfig through PackageUtils.jniDecrytoConfig; none is known here, so it is empty.
 */
public enum OSSAppId {
    ZXT_APP("zxt_app", ""),
    ZX_MIDDLE_HOMEWORK_RELEASE("zx_middle_homework", "");

    private final String appId;
    private final String appSecret;

    OSSAppId(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
