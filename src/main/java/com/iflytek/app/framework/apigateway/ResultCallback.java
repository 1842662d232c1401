package com.iflytek.app.framework.apigateway;

/**
 * A typed result or a failure.
 */
public interface ResultCallback<T> {

    void onSuccess(T response);

    void onFailed(int errorCode, String errorMessage);


}
