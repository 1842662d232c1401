package com.iflytek.app.framework.apigateway;

/**
 * An error body of the API gateway: its status code and the code and message given to the
 * handler.
 */
public class ApiExceptionInfo {
    private String statusCode;
    private int errorCode;
    private String errorMessage;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
