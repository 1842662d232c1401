/*
 * A base for gateways bound to one ApiConfiguration. execute fills host and port, encrypts when
 * authType is 1, signs the request and sends it through the ApiHelper singleton with a
 * GatewayResponseHandler.
 */
package com.iflytek.app.framework.apigateway;

import com.iflytek.app.framework.core.context.ActivityStackType;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.fsp.shield.android.sdk.util.RequestUtil;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;

public abstract class BaseApiGateway implements ActivityStackType {

    private ApiClient client;
    protected ApiConfiguration configuration;

    public BaseApiGateway() {
        this.client = ApiHelper.getInstance().getClient();
        // init runs inside the superclass constructor, before any subclass field initializers, so
        // it must set configuration without relying on subclass fields.
        init();
    }

    public void execute(ApiRequest request, BaseResponseHandler.CommonHandler handler, Object tag) {
        ApiHelper.getInstance().sendRequest(prepareRequest(request), createCallback(handler, request), tag);
    }

    protected abstract void init();

    public GatewayResponseHandler createCallback(BaseResponseHandler.CommonHandler handler, ApiRequest request) {
        return new GatewayResponseHandler(handler, request, configuration);
    }

    /**
     * Encryption comes before signing, so signRequest receives the encrypted request; a scheme
     * other than exactly "HTTP" or "HTTPS" keeps its port.
     */
    private ApiRequest prepareRequest(ApiRequest request) {
        request.setHost(configuration.host);
        if ("HTTP".equals(request.getScheme())) {
            request.setPort(configuration.httpPort);
        } else if ("HTTPS".equals(request.getScheme())) {
            request.setPort(configuration.httpsPort);
        }
        if (request.getAuthType() == 1) {
            request = RequestUtil.encryptRequest(request, configuration.publicKey);
        }
        request = RequestUtil.signRequest(request, configuration.appId, configuration.appSecret, configuration.stage);
        return request;
    }

}
