package com.iflytek.icola.lib_base.net.exception;

/**
 * Error handed to the observers: the server's business code (or one of ERROR's local codes) with
 * the text to show.
 */
public class ApiException extends RuntimeException {

    private int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.displayMessage = ERROR.getDefaultHint(code);
    }

    public ApiException(int code, String displayMessage) {
        super(displayMessage);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", displayMessage=" + displayMessage + "}";
    }
}
