package com.iflytek.homework.api;

import com.iflytek.app.framework.core.network.BaseResponseHandler;

/**
 * A request callback whose failure arrives as onError(code, message).
 */
public abstract class UICallback<T> implements BaseResponseHandler.CommonHandler {

    public abstract void onError(int errorCode, String errorMessage);

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        onError(errorCode, errorMessage);
    }
}
