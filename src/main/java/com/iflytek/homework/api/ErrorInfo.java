package com.iflytek.homework.api;

/**
 * A failed request: the server's error code and its text.
 */
public class ErrorInfo {

    private final int errorCode;
    private final String errorDesc;

    public ErrorInfo(int errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}
