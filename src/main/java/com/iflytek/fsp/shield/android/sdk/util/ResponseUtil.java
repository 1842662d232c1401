/*
 * Copies an OkHttp Response into an ApiResponse. The one-argument form reads the body and passes
 * the bytes on. The two-argument form does the copying and takes bytes the caller has already
 * read.
 */
package com.iflytek.fsp.shield.android.sdk.util;

import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;

/**
 * OkHttp 响应转为 ApiResponse
 */
public class ResponseUtil {

    /**
     * A response body can be read only once, so it is consumed here. Any failure while reading,
     * even an unchecked one, is rethrown as IOException with the cause kept.
     */
    public static ApiResponse toApiResponse(Response response) throws IOException {
        byte[] body = null;
        try {
            if (response.body() != null) {
                body = response.body().bytes();
            }
        } catch (Exception e) {
            throw new IOException("Failed to read response body", e);
        }
        return toApiResponse(response, body);
    }

    public static ApiResponse toApiResponse(Response response, byte[] body) {
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setStatusCode(response.code());
        apiResponse.setStatusReasonPhrase(response.message());
        Map<String, String> headers = new HashMap<String, String>();
        for (String name : response.headers().names()) {
            // header(name) gives a single value per name, the last one, so a repeated header such
            // as Set-Cookie keeps only that value in the map.
            headers.put(name, response.header(name));
        }
        apiResponse.setHeaders(headers);
        if (response.body() != null) {
            MediaType type = response.body().contentType();
            // Content type and charset stay unset when there is no body or no Content-Type, and
            // charset() is null when the type names no charset.
            if (type != null) {
                apiResponse.setContentType(type.toString());
                apiResponse.setCharset(type.charset());
            }
        }
        apiResponse.setBody(body);
        return apiResponse;
    }
}
