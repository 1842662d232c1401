package com.iflytek.app.framework.apigateway;

/**
 * GatewayResponseHandler gives one to TokenHelper to receive a new token or a failure.
 */
public interface ResultCallback<T> {

    void onSuccess(T response);

    void onFailed(int errorCode, String errorMessage);


}
