/*
 * Turns gateway responses into CommonHandler results and renews the token when the server asks.
 * onSuccess decodes the body as JSON and lets TokenHelper inspect errorCode. When handleErrorCode
 * returns false, nothing more is reported here, and its listener may call retry, which adds the
 * new token, re-signs the same request and resends it through ApiHelper with this handler.
 * onFailed maps responses to codes taken from the body's error fields, and onException reports
 * -1000. ApiHelper applies decryptResponse before either result method runs.
 */
package com.iflytek.app.framework.apigateway;

import android.text.TextUtils;

import com.iflytek.app.framework.core.network.AuthAccessListener;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.ResultCode;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.fsp.shield.android.sdk.enums.ParamPosition;
import com.iflytek.fsp.shield.android.sdk.exception.SdkClientException;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;
import com.iflytek.fsp.shield.android.sdk.util.CommonUtil;
import com.iflytek.fsp.shield.android.sdk.util.CryptoUtil;
import com.iflytek.fsp.shield.android.sdk.util.RequestUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayResponseHandler implements ApiResponseInterceptor {

    BaseResponseHandler.CommonHandler handler;
    private ApiRequest request;

    /**
     * There is one counter per handler, and retry resends with this same handler, so it counts
     * attempts across the whole chain and is never reset.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;

    private ApiConfiguration configuration;

    GatewayResponseHandler(BaseResponseHandler.CommonHandler handler, ApiRequest request, ApiConfiguration configuration) {
        this.handler = handler;
        this.configuration = configuration;
        this.request = request;
    }

    @Override
    public void onHttpDone() {
    }

    @Override
    public void onSuccess(ApiResponse response) {

        // With a null handler the response is dropped entirely, token checks included.
        if (handler != null) {

            byte[] bytes = response.getBody();
            String resultStr = null;
            try {
                resultStr = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            JSONObject jsonObject = parseJson(resultStr);

            if (jsonObject != null) {

                // A body without errorCode counts as -1.
                final int ec = jsonObject.optInt("errorCode", -1);
                // True means this method reports the code itself. On false nothing further happens
                // here, and only the listener below continues, retrying with a new token or
                // failing with ec.
                if (TokenHelper.getInstance().handleErrorCode(ec, new AuthAccessListener() {
                    @Override
                    public void onAuthAccess(boolean authed) {
                    }

                    @Override
                    public void onTokenAccess(boolean success, String token) {
                        if (success) {
                            retry(token);
                        } else {
                            handler.onFailed(ec, ResultCode.getErrorMessage(ec));
                        }
                    }
                }, jsonObject)) {
                    if (ec != 0) {
                        // Error fields in the body take priority over errorCode: serverCode "E12"
                        // with message "fail" reports 2002 and "failE12". Otherwise errorInfo is
                        // used, or the message for -1.
                        ApiExceptionInfo exceptionInfo = parseErrorInfo(resultStr);
                        if (exceptionInfo != null) {
                            handler.onFailed(exceptionInfo.getErrorCode(), exceptionInfo.getErrorMessage());
                        } else {
                            String errorInfo = jsonObject.optString("errorInfo", ResultCode.getErrorMessage(-1));
                            handler.onFailed(ec, errorInfo);
                        }
                    } else {
                        String result = null;
                        if (jsonObject.has("result")) {
                            // result stays null when the key is absent; an object value is passed
                            // on as its JSON text, e.g. {"errorCode":0,"result":{"a":1}} gives
                            // {"a":1}.
                            result = jsonObject.optString("result", "");
                        }
                        handler.onSuccess(result);
                    }
                }
            } else {
                // Empty or non-JSON bodies end here.
                handler.onFailed(-1, ResultCode.getErrorMessage(-1));
            }
        }

    }

    @Override
    public void onFailed(ApiResponse response) {

        if (response != null) {

            int statusCode = response.getStatusCode();
            response.getStatusReasonPhrase();

            // ApiClient sends any status other than 200 here, so a 2xx such as 204 lands in this
            // branch and reports -2000, using the message for -1000 when -2000 has none.
            if (statusCode >= 200 && statusCode < 300) {
                String errorMessage = ResultCode.getErrorMessage(-2000);
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = ResultCode.getErrorMessage(-1000);
                }
                handler.onFailed(-2000, errorMessage);
            } else {

                byte[] bytes = response.getBody();
                String resultStr = null;
                try {
                    resultStr = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // A body {"statusCode":"X","message":"m"} with no serverCode gives 2001 and "mX";
                // a body matching neither shape falls through to -2000.
                ApiExceptionInfo exceptionInfo = parseErrorInfo(resultStr);

                if (exceptionInfo != null) {

                    int errorCode = exceptionInfo.getErrorCode();
                    String errorMessage = exceptionInfo.getErrorMessage();

                    handler.onFailed(errorCode, errorMessage);

                } else {
                    String errorMessage = ResultCode.getErrorMessage(-2000);
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = ResultCode.getErrorMessage(-1000);
                    }
                    handler.onFailed(-2000, errorMessage);
                }
            }

        } else {
            // A null response, which ApiHelper.sendRequest sends for a null request, reports
            // -1000.
            handler.onFailed(-1000, ResultCode.getErrorMessage(-1000));
        }

    }

    @Override
    public void onException(Exception e) {
        // The exception itself is not passed on, so every network or conversion error looks the
        // same to handler.
        handler.onFailed(-1000, ResultCode.getErrorMessage(-1000));
    }

    @Override
    public void onDownloadProgress(com.iflytek.fsp.shield.android.sdk.http.DownloadProgress progress) {

    }

    @Override
    public ApiResponse decryptResponse(ApiResponse response, int authType) {
        // Only authType 1 is handled. The S-Auth-RandomKey header and configuration.publicKey feed
        // the decryption. The body is replaced only when both header and body are non-empty, and any
        // exception becomes SdkClientException.
        if (authType == 1) {
            String cryptedRandomKeyStr = response.getHeaders().get("S-Auth-RandomKey");
            if (CommonUtil.isNotEmpty(cryptedRandomKeyStr) && CommonUtil.isNotEmpty(response.getBody())) {
                try {
                    // 对返回数据使用随机密钥解密, 解密后，将body设置回去.
                    response.setBody(CryptoUtil.decrypt(CryptoUtil.deriveKey(configuration.publicKey, cryptedRandomKeyStr), response.getBody()));
                } catch (Exception ex) {
                    // This escapes into the listener that called decryptResponse, so neither
                    // result method of this handler runs for that response.
                    throw new SdkClientException("解密失败", ex);
                }
            }
        }
        return response;
    }

    /**
     * 解析错误码信息
     *
     * @param resultStr json 数据
     * @return ApiExceptionInfo 错误码信息
     */
    private ApiExceptionInfo parseErrorInfo(String resultStr) {
        // Returns null when a required key is missing, since getString then throws JSONException,
        // or when serverCode is present but empty.
        ApiExceptionInfo apiExceptionInfo = new ApiExceptionInfo();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.has("serverCode")) {
                String statusCode = jsonObject.getString("statusCode");
                String message = jsonObject.getString("message");

                message += statusCode;
                apiExceptionInfo.setStatusCode(statusCode);
                apiExceptionInfo.setErrorCode(2001);
                apiExceptionInfo.setErrorMessage(message);
                return apiExceptionInfo;
            } else {
                String statusCode = jsonObject.getString("serverCode");
                if (!TextUtils.isEmpty(statusCode)) {
                    String message = jsonObject.getString("message");
                    message += statusCode;
                    apiExceptionInfo.setStatusCode(statusCode);
                    apiExceptionInfo.setErrorCode(2002);
                    apiExceptionInfo.setErrorMessage(message);
                    return apiExceptionInfo;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析json数据
     *
     * @param jsonStr 要解析的数据
     * @return 解析后的数据
     */
    private JSONObject parseJson(String jsonStr) {
        // null, empty and malformed text all yield null, and onSuccess reports that as -1.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Pre-increment lets three token retries through; the fourth reports 3001. The request here is
     * the one passed to createCallback, and only its token query parameter is changed; as the token
     * is part of the signed query, the request is signed again and sent to this handler, untagged.
     */
    final void retry(String token) {
        if (++retryCount <= MAX_RETRY_COUNT && request != null) {
            addToken(token);
            // The resend goes through sendRequest, so addCommonParams runs again with a new guid,
            // timestamp and auth token.
            ApiHelper.getInstance().sendRequest(RequestUtil.signRequest(request, configuration.appId, configuration.appSecret, configuration.stage), this, null);
        } else {
            if (handler != null)
                handler.onFailed(3001, ResultCode.getErrorMessage(-1000));
        }
    }

    private void addToken(String token) {
        // An empty token adds nothing, so the request is re-signed and resent without a new token.
        if (!TextUtils.isEmpty(token) && request != null) {
            this.request.addParam("token", token, ParamPosition.QUERY, true);
        }
    }

    /**
     * An alternative to the inline listener in onSuccess: on failure it reports 3001 with the
     * message for 3001 instead of the original errorCode.
     */
    private static class TokenRetryListener implements AuthAccessListener {
        final GatewayResponseHandler gateway;

        TokenRetryListener(GatewayResponseHandler gateway) {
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
}
