/*
 * Mutable description of a gateway call that RequestUtil turns into an OkHttp request: scheme,
 * host, port, method, path template, auth type, content type, raw body, and four ordered parameter
 * maps, one per position. Callers fill it through addParam or the setters. encryptRequest and
 * signRequest then replace the body and add headers, and buildRequest reads the result. The maps
 * are final and returned live, so edits made through the getters change the request itself.
 */
package com.iflytek.fsp.shield.android.sdk.http;

import com.iflytek.fsp.shield.android.sdk.enums.ParamPosition;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网关请求：协议、主机、端口、方法、路径、各位置的参数和请求体
 */
public class ApiRequest {
    /**
     * These defaults give a plain GET of "/" over HTTP when nothing else is set.
     */
    private String scheme = "HTTP";
    private String host;
    /**
     * Zero or less means no explicit port, and buildRequest then leaves the scheme's default port
     * in place.
     */
    private int port;
    private String method = "GET";
    private String path = "/";
    private int authType;
    private String contentType;
    private byte[] body;
    /**
     * LinkedHashMap keeps insertion order, so headers, query parameters and form fields go out in
     * the order they were added. Putting a name that already exists replaces its value but keeps
     * its original position.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> querys = new LinkedHashMap<String, String>();
    private final Map<String, String> paths = new LinkedHashMap<String, String>();
    private final Map<String, String> forms = new LinkedHashMap<String, String>();

    public ApiRequest() {
    }

    public ApiRequest(String scheme, String method, String path) {
        this.scheme = scheme;
        this.method = method;
        this.path = path;
    }

    /**
     * @param required 为 false 时空值不添加
     */
    public void addParam(String name, String value, ParamPosition position, boolean required) {
        // A null name is always dropped. A null value is dropped when the parameter is optional
        // and sent as an empty string when it is required: for example, ("page", null, QUERY,
        // true) gives page= in the query.
        if (name == null || (value == null && !required)) {
            return;
        }
        String v = value == null ? "" : value;
        switch (position) {
            case HEADER:
                headers.put(name, v);
                break;
            case QUERY:
                querys.put(name, v);
                break;
            case PATH:
                paths.put(name, v);
                break;
            default:
                forms.put(name, v);
                break;
        }
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getQuerys() {
        return querys;
    }

    public Map<String, String> getPaths() {
        return paths;
    }

    public Map<String, String> getForms() {
        return forms;
    }
}
