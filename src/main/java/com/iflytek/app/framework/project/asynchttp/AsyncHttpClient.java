/*
 * Sends GET requests with a per-call copy of the shared NetworkClient OkHttp client, configured
 * with this object's headers, timeout and redirect flag. It reports to the handler in order:
 * start, then response or failure, then finish. Each request is tracked as a RequestHandle in a
 * list until its callback runs, so cancelAllRequests reaches those still in flight. Settings
 * changed later apply only to requests sent afterwards.
 */
package com.iflytek.app.framework.project.asynchttp;

import android.content.Context;

import com.iflytek.app.framework.core.network.CancelReason;
import com.iflytek.app.framework.core.network.NetworkClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client for plain downloads (pictures, files, mark traces): the reply goes to the handler as
 * bytes or a file.
 */
public class AsyncHttpClient {
    /**
     * Sent on every request; addHeader with an existing name replaces its value, and insertion
     * order is kept.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final List<RequestHandle> requests = new ArrayList<>();
    /**
     * In milliseconds and used for both the connect and read timeouts; the default of 10000 is 10
     * s.
     */
    private int timeout = 10000;
    private boolean enableRedirects = true;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setEnableRedirects(boolean enableRedirects) {
        this.enableRedirects = enableRedirects;
    }

    public void addHeader(String header, String value) {
        headers.put(header, value);
    }

    public RequestHandle get(String url, ResponseHandlerInterface responseHandler) {
        return get(null, url, null, responseHandler);
    }

    public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        return get(null, url, params, responseHandler);
    }

    public RequestHandle get(Context context, String url, ResponseHandlerInterface responseHandler) {
        return get(context, url, null, responseHandler);
    }

    public RequestHandle get(Context context, String url, RequestParams params, final ResponseHandlerInterface responseHandler) {
        Request.Builder builder = new Request.Builder().url(NetworkClient.getUrlWithQueryString(url, params));
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        // newBuilder keeps the base client's connection pool and dispatcher while applying this
        // object's timeout and redirect settings to this call only.
        OkHttpClient client = NetworkClient.getInstance().getClient().newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .followRedirects(enableRedirects)
                .followSslRedirects(enableRedirects)
                .build();
        Call call = client.newCall(builder.build());
        final RequestHandle handle = new RequestHandle(call, responseHandler);
        synchronized (requests) {
            requests.add(handle);
        }
        responseHandler.sendStartMessage();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled through its RequestHandle usually ends here and has already had
                // its cancel message, so failure and finish are skipped. Status 0 is passed
                // because no response was received.
                handle.finished = true;
                synchronized (requests) {
                    requests.remove(handle);
                }
                if (!call.isCanceled()) {
                    responseHandler.sendFailureMessage(0, null, null, e);
                    responseHandler.sendFinishMessage();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Reads the whole body on this callback thread; an IOException while reading
                    // becomes a failure carrying the response's status code.
                    responseHandler.sendResponseMessage(response);
                } catch (IOException e) {
                    if (!call.isCanceled()) {
                        responseHandler.sendFailureMessage(response.code(), null, null, e);
                    }
                } finally {
                    // Closing in finally frees the connection even when reading fails, and the
                    // handle is marked finished before finish is sent.
                    response.close();
                    handle.finished = true;
                    synchronized (requests) {
                        requests.remove(handle);
                    }
                }
                // Finish is skipped for a call cancelled by now, as on the failure path.
                if (!call.isCanceled()) {
                    responseHandler.sendFinishMessage();
                }
            }
        });
        return handle;
    }

    public void cancelAllRequests(boolean mayInterruptIfRunning, CancelReason reason) {
        List<RequestHandle> all;
        synchronized (requests) {
            // Snapshots and clears under the lock, then cancels outside it, so the callbacks that
            // remove handles are not held up by this loop.
            all = new ArrayList<>(requests);
            requests.clear();
        }
        for (RequestHandle handle : all) {
            handle.cancel(mayInterruptIfRunning, reason);
        }
    }
}
