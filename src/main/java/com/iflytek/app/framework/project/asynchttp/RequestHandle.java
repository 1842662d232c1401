/*
 * Wraps an OkHttp call with the handler it reports to, so a caller can cancel one request;
 * AsyncHttpClient sets finished once the call's callback has run.
 */
package com.iflytek.app.framework.project.asynchttp;

import com.iflytek.app.framework.core.network.CancelReason;

import okhttp3.Call;

/**
 * A request sent by AsyncHttpClient.
 */
public class RequestHandle {
    private final Call call;
    private final ResponseHandlerInterface handler;

    RequestHandle(Call call, ResponseHandlerInterface handler) {
        this.call = call;
        this.handler = handler;
    }

    /** Cancels the request; the handler hears onCancel and nothing else. */
    public boolean cancel(boolean mayInterruptIfRunning, CancelReason reason) {
        // A request already cancelled or finished returns false without sending another cancel
        // message.
        if (call.isCanceled() || finished) {
            return false;
        }
        call.cancel();
        handler.sendCancelMessage(reason, mayInterruptIfRunning);
        return true;
    }

    public boolean isCancelled() {
        return call.isCanceled();
    }

    boolean finished;

    public boolean isFinished() {
        return finished;
    }
}
