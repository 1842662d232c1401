/*
 * Turns an OkHttp response into callbacks. sendResponseMessage runs on the network thread, reads
 * the body into bytes, converts the headers to Apache Header objects and chooses success or
 * failure, while every send method posts its callback to one shared main-looper Handler. The posts
 * share one queue, so callbacks run on the main thread in send order, e.g. start, progress,
 * success, finish. Subclasses supply onSuccess and onFailure, and the file handler reuses
 * readBody, getHeaders and toHttpResponse.
 */
package com.iflytek.app.framework.project.asynchttp;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.app.framework.core.network.CancelReason;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reply handler of AsyncHttpClient: the reply body as bytes, callbacks on the main thread.
 */
public abstract class AsyncHttpResponseHandler implements ResponseHandlerInterface {
    /**
     * Static, so all handlers share one main-thread Handler; Looper.getMainLooper gives the main
     * looper from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }

    public void onRetry(int retryNo) {
    }

    public void onCancel(CancelReason reason, boolean mayInterruptIfRunning) {
    }

    /**
     * Called on the network thread before the body is read, with the status and headers copied
     * into an Apache HttpResponse; it does nothing by default.
     */
    @Override
    public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
    }

    protected static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public void sendStartMessage() {
        post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });
    }

    @Override
    public void sendFinishMessage() {
        post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }

    @Override
    public void sendCancelMessage(final CancelReason reason, final boolean mayInterruptIfRunning) {
        post(new Runnable() {
            @Override
            public void run() {
                onCancel(reason, mayInterruptIfRunning);
            }
        });
    }

    public void sendProgressMessage(final int bytesWritten, final int totalSize) {
        post(new Runnable() {
            @Override
            public void run() {
                onProgress(bytesWritten, totalSize);
            }
        });
    }

    public void sendSuccessMessage(final int statusCode, final Header[] headers, final byte[] responseBody) {
        post(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, headers, responseBody);
            }
        });
    }

    @Override
    public void sendFailureMessage(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        post(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    @Override
    public void sendResponseMessage(Response response) throws IOException {
        onPreProcessResponse(this, toHttpResponse(response));
        Header[] headers = getHeaders(response);
        // contentLength is -1 when the size is unknown; the total only feeds progress messages.
        byte[] body = readBody(response.body(), null, 0, (int) (response.body() != null ? response.body().contentLength() : -1));
        // isSuccessful means a status from 200 to 299. Any other status is a failure that still
        // carries the body and headers, with the status message as the error.
        if (response.isSuccessful()) {
            sendSuccessMessage(response.code(), headers, body);
        } else {
            sendFailureMessage(response.code(), headers, body, new IOException(response.message()));
        }
    }

    /** Copies the body into out (or into the returned array when out is null), sending progress. */
    protected byte[] readBody(ResponseBody body, OutputStream out, int startCount, int totalSize) throws IOException {
        // A missing body gives null, so onSuccess may receive a null byte array.
        if (body == null) {
            return null;
        }
        // Only one target is used: with out, bytes go there and null is returned; otherwise they
        // collect in a new buffer.
        ByteArrayOutputStream buffer = out == null ? new ByteArrayOutputStream() : null;
        OutputStream target = out != null ? out : buffer;
        InputStream in = body.byteStream();
        try {
            byte[] tmp = new byte[4096];
            // startCount lets a resumed download count progress from the bytes already written.
            int count = startCount;
            int n;
            while ((n = in.read(tmp)) != -1) {
                target.write(tmp, 0, n);
                count += n;
                // For example, two full 4096-byte reads of a 10000-byte body send (4096, 10000)
                // and then (8192, 10000). An unknown or zero total is sent as 1, so the total
                // passed on is always positive.
                sendProgressMessage(count, totalSize <= 0 ? 1 : totalSize);
            }
        } finally {
            // Only the input stream is closed here; out belongs to the caller, who closes it.
            in.close();
        }
        return buffer != null ? buffer.toByteArray() : null;
    }

    protected static Header[] getHeaders(Response response) {
        // Copies headers by index, so repeated names such as several Set-Cookie lines stay
        // separate entries in order.
        Header[] headers = new Header[response.headers().size()];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = new BasicHeader(response.headers().name(i), response.headers().value(i));
        }
        return headers;
    }

    protected static HttpResponse toHttpResponse(Response response) {
        BasicHttpResponse httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, response.code(), response.message());
        for (Header header : getHeaders(response)) {
            httpResponse.addHeader(header);
        }
        return httpResponse;
    }
}
