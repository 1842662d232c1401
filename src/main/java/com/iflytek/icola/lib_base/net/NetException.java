package com.iflytek.icola.lib_base.net;

import com.iflytek.icola.lib_base.net.exception.ApiException;

/**
 * Error given to RequestSingleObserver.onError: code and the text to show.
 */
public class NetException extends Exception {

    private final int code;

    public NetException(int code, String message) {
        super(message);
        this.code = code;
    }

    public NetException(ApiException e) {
        super(e.getDisplayMessage(), e);
        this.code = e.getCode();
    }

    public int getCode() {
        return code;
    }
}
