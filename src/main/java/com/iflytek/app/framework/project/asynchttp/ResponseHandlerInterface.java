package com.iflytek.app.framework.project.asynchttp;

import com.iflytek.app.framework.core.network.CancelReason;

import org.apache.http.HttpResponse;

import java.io.IOException;

import okhttp3.Response;

/**
 * What AsyncHttpClient hands a request's progress and reply to. Called on a worker thread;
 * AsyncHttpResponseHandler passes the callbacks on to the main thread.
 */
public interface ResponseHandlerInterface {
    void sendStartMessage();

    void sendFinishMessage();

    void sendCancelMessage(CancelReason reason, boolean mayInterruptIfRunning);

    void sendFailureMessage(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error);

    /** Reads the reply and sends success or failure. */
    void sendResponseMessage(Response response) throws IOException;

    void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response);
}
