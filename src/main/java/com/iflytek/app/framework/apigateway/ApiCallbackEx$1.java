package com.iflytek.app.framework.apigateway;

import com.iflytek.app.framework.core.network.AuthAccessListener;
import com.iflytek.app.framework.core.network.ResultCode;

class ApiCallbackEx$1 implements AuthAccessListener {
    final GatewayResponseHandler gateway;

    ApiCallbackEx$1(GatewayResponseHandler gateway) {
        this.gateway = gateway;
    }

    @Override
    public void onTokenAccess(boolean success, String token) {
        if (success) {
            this.gateway.retry(token);
        } else if (this.gateway.handler != null) {
            this.gateway.handler.onFailed(3001, ResultCode.getErrorMessage(3001));
        }

    }

    @Override
    public void onAuthAccess(boolean success) {
    }
}
