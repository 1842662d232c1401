/*
 * Plain holder for a gateway reply: status code and reason phrase, headers, content type, charset
 * and raw body bytes. The headers map starts as an empty HashMap, so header order is not kept, and
 * setHeaders can replace the whole map.
 */
package com.iflytek.fsp.shield.android.sdk.http;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 网关响应：状态码、原因、头、内容类型、字符集和响应体
 */
public class ApiResponse {
    private int statusCode;
    private String statusReasonPhrase;
    private Map<String, String> headers = new HashMap<String, String>();
    private String contentType;
    /**
     * Stays null until it is set, so decoding the body needs a charset chosen elsewhere in that
     * case.
     */
    private Charset charset;
    private byte[] body;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusReasonPhrase() {
        return statusReasonPhrase;
    }

    public void setStatusReasonPhrase(String statusReasonPhrase) {
        this.statusReasonPhrase = statusReasonPhrase;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public Charset getCharset() {
        return charset;
    }

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }
}
