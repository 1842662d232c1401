/*
 * Mutable bean filled through setters once an upload ends; any field left unset stays 0 or null,
 * and the HTTP-style statusCode is kept apart from errorCode.
 */
package com.iflytek.app.framework.aliyun.model;

/**
 * Outcome of an OSS upload: errorCode (OSSError) and, on success, the object's URLs.
 */
public class OSSUploadResult {
    private int statusCode;
    private int errorCode;
    private String errorInfo;
    private String relativeUrl;
    private String absoluteUrl;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

    public void setAbsoluteUrl(String absoluteUrl) {
        this.absoluteUrl = absoluteUrl;
    }

    @Override
    public String toString() {
        // Prints every field, with unset strings shown as null, for logs.
        return "OSSUploadResult{statusCode=" + statusCode + ", errorCode=" + errorCode + ", errorInfo=" + errorInfo
                + ", relativeUrl=" + relativeUrl + ", absoluteUrl=" + absoluteUrl + "}";
    }
}
