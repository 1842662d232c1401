/*
 * A listener that can also transform a response by auth type before delivery.
 */
package com.iflytek.app.framework.apigateway;

import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;

public interface ApiResponseInterceptor extends com.iflytek.fsp.shield.android.sdk.http.ApiListener {

    ApiResponse decryptResponse(ApiResponse response, int authType);

}
