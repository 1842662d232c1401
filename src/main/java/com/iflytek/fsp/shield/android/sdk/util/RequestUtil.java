/*
 * Prepares gateway calls on an ApiRequest and turns them into OkHttp requests. encryptRequest and
 * signRequest change the ApiRequest in place and return it. buildRequest copies the request's
 * current maps and body into a new OkHttp request, so headers added after it is built never reach
 * that request.
 */
package com.iflytek.fsp.shield.android.sdk.util;

import com.iflytek.fsp.shield.android.sdk.exception.SdkClientException;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 把 ApiRequest 变成 OkHttp 请求，加密请求体，签名
 */
public class RequestUtil {

    public static Request buildRequest(ApiRequest request, Object tag) {
        String path = request.getPath() == null ? "/" : request.getPath();
        for (Map.Entry<String, String> entry : request.getPaths().entrySet()) {
            // Each PATH parameter fills its bracketed placeholder: for example,
            // "/class/[id]/parents" with id=42 becomes "/class/42/parents". Every occurrence is
            // replaced, and placeholders with no matching parameter stay as written.
            path = path.replace("[" + entry.getKey() + "]", entry.getValue());
        }
        // Any scheme other than HTTPS, in any letter case, becomes http. encodedPath takes the
        // path as already encoded, so path values are not escaped, and a leading slash is added
        // when it is missing.
        HttpUrl.Builder url = new HttpUrl.Builder()
                .scheme("HTTPS".equalsIgnoreCase(request.getScheme()) ? "https" : "http")
                .host(request.getHost())
                .encodedPath(path.startsWith("/") ? path : "/" + path);
        if (request.getPort() > 0) {
            url.port(request.getPort());
        }
        for (Map.Entry<String, String> entry : request.getQuerys().entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(url.build()).tag(tag);
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        RequestBody body = null;
        // A raw body takes precedence, and any form fields are then ignored. Without a content
        // type, the body is labelled as UTF-8 JSON.
        if (request.getBody() != null) {
            String type = request.getContentType() != null ? request.getContentType() : "application/json; charset=utf-8";
            body = RequestBody.create(MediaType.parse(type), request.getBody());
        } else if (!request.getForms().isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : request.getForms().entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            body = RequestBody.create(null, new byte[0]);
        }
        builder.method(method, body);
        return builder.build();
    }

    /**
     * 用随机密钥加密请求体，随机密钥放在 S-Auth-RandomKey 头
     */
    public static ApiRequest encryptRequest(ApiRequest request, String encryptKey) {
        // A null or empty body is returned untouched, and no random-key header is added.
        if (!CommonUtil.isNotEmpty(request.getBody())) {
            return request;
        }
        try {
            // The random key is the first 16 hex characters of a dashless UUID. It travels in
            // plain form in the header, while the AES key is derived from it together with
            // encryptKey.
            String randomKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            request.setBody(CryptoUtil.encrypt(CryptoUtil.deriveKey(encryptKey, randomKey), request.getBody()));
            request.getHeaders().put("S-Auth-RandomKey", randomKey);
            return request;
        } catch (Exception e) {
            throw new SdkClientException("加密失败", e);
        }
    }

    /**
     * 签名：HmacSHA256(方法\n路径\n排序后的查询参数\n时间戳\n随机串)，放在 S-Auth-* 头
     */
    public static ApiRequest signRequest(ApiRequest request, String appKey, String appSecret, String appId) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString();
        StringBuilder query = new StringBuilder();
        // TreeMap sorts query names in natural String order, so the signed text does not depend on
        // insertion order: {b=2, a=1} becomes a=1&b=2. Nothing is URL-encoded here.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(request.getQuerys()).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The method and path are taken as stored, so the path is the template before its
        // placeholders are filled, and the method is not upper-cased the way buildRequest does.
        String toSign = request.getMethod() + "\n" + request.getPath() + "\n" + query + "\n" + timestamp + "\n" + nonce;
        try {
            request.getHeaders().put("S-Auth-Signature", CryptoUtil.hmacSha256(appSecret, toSign));
        } catch (Exception e) {
            throw new SdkClientException("签名失败", e);
        }
        if (appKey != null) {
            request.getHeaders().put("S-Auth-AppKey", appKey);
        }
        if (appId != null) {
            request.getHeaders().put("S-Auth-AppId", appId);
        }
        // These headers carry the exact timestamp and nonce that were signed. The appKey and appId
        // headers above are added only when those values are non-null.
        request.getHeaders().put("S-Auth-Timestamp", timestamp);
        request.getHeaders().put("S-Auth-Nonce", nonce);
        return request;
    }
}
