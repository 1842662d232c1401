/*
 * Holds the temporary OSS credentials and upload target sent by the token server; with getters
 * only, Gson fills the fields by name, and expiration stays the server's string, not parsed here.
 */
package com.iflytek.app.framework.aliyun.model;

/**
 * Temporary OSS credentials and target from the token server (parsed with Gson).
 */
public class OSSInfo {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String bucket;
    private String endPoint;
    private String path;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getPath() {
        return path;
    }
}
