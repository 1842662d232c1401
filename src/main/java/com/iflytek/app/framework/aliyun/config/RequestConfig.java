/*
 * Holds the parameters for one OSS credential request: the Android application, the OSS app id and
 * the path type, plus a static endpoint and file prefix. The app secret and the RC4 and MD5 keys
 * come from PackageUtils.jniDecrytoConfig using the application context. The two keys are cached
 * in static fields shared by every instance, while the secret is decoded again on each call.
 * setApplication, and setAppId for the secret, must be called before these getters, or they return
 * whatever is cached, which starts as null.
 */
package com.iflytek.app.framework.aliyun.config;

import android.app.Application;
import android.text.TextUtils;

import com.iflytek.app.framework.aliyun.model.OSSAppId;
import com.iflytek.app.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.utils.PackageUtils;

/**
 * <P>Class: com.iflytek.app.framework.aliyun.config.RequestConfig</p>
 * <P>Description: OSS请求参数</p>
 */
public class RequestConfig {

    private static final String OSSUrl = "http://www.edu-portal.example/container/app/oss/token";
    private static final String fileHead = "zxt_";
    /**
     * Static, so a value decoded through one instance is returned by all later instances, even
     * ones without an application.
     */
    private static String appSecret = null;
    private static String rc4Key = null;
    private static String md5Key = null;

    private Application application;

    private OSSAppId appId = null;
    private OSSPathType type = null;

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setType(OSSPathType type) {
        this.type = type;
    }

    public OSSPathType getType() {
        return type;
    }

    public void setAppId(OSSAppId appId) {
        this.appId = appId;
    }

    public OSSAppId getAppId() {
        return appId;
    }

    public static String getOSSUrl() {
        return OSSUrl;
    }

    public static String getFileHead() {
        return fileHead;
    }

    public String getAppSecret() {
        if (application != null) {
            // Runs on every call while an application is set, so the current appId is always used.
            // appId must be set first, because its getAppSecret is read whenever an application is
            // present.
            appSecret = PackageUtils.jniDecrytoConfig(application.getApplicationContext(), appId.getAppSecret());
        }

        return appSecret;
    }

    public String getRc4Key() {
        // Decoded at most until a non-empty value is stored. After that, every instance reuses it.
        // An empty or null result is decoded again on the next call.
        if (TextUtils.isEmpty(rc4Key) && application != null) {
            rc4Key = PackageUtils.jniDecrytoConfig(application.getApplicationContext(), "536d7798b7c4e614a49d56680f71e0e020");
        }
        return rc4Key;
    }

    public String getMd5Key() {
        if (TextUtils.isEmpty(md5Key) && application != null) {
            md5Key = PackageUtils.jniDecrytoConfig(application.getApplicationContext(), "536d7798b7c4e614a49d56680b7ff9e423");
        }
        return md5Key;
    }

}
