/*
 * Writes one debug line before the request goes on and one after the reply arrives, timing the
 * rest of the chain in between.
 */
package com.iflytek.icola.lib_base.net.interceptors;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, url, form body) and the reply (code, time, body).
 */
public class LogInterceptor implements Interceptor {

    private static final String TAG = "LogInterceptor";
    private static final long MAX_BODY_LOG = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        // A length of -1 (unknown) also passes this check. Multipart bodies are left out, so file
        // uploads are not copied into the log.
        if (request.body() != null && request.body().contentLength() < MAX_BODY_LOG) {
            String type = request.body().contentType() == null ? "" : request.body().contentType().toString();
            if (!type.startsWith("multipart")) {
                Buffer buffer = new Buffer();
                // Writing into a local Buffer gives a copy to read as UTF-8 text, and the request
                // object is passed on unchanged.
                request.body().writeTo(buffer);
                sb.append(' ').append(buffer.readUtf8());
            }
        }
        MyLogUtil.d(TAG, sb.toString());
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long took = System.currentTimeMillis() - start;
        // peekBody copies at most 64 KB without consuming the reply, so the caller can still read
        // the full body.
        String body = response.body() == null ? "" : response.peekBody(MAX_BODY_LOG).string();
        MyLogUtil.d(TAG, "<-- " + response.code() + ' ' + request.url() + " (" + took + "ms) " + body);
        return response;
    }
}
