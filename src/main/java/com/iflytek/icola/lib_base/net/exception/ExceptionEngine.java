/*
 * Used by RequestSingleObserver.onError to reduce every Rx failure to one ApiException, so
 * observers only deal with a code and a display text, with the original failure kept as the cause.
 */
package com.iflytek.icola.lib_base.net.exception;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request into an ApiException with one of ERROR's codes; an
 * ApiException passes unchanged.
 */
public class ExceptionEngine {

    public static ApiException handleException(Throwable e) {
        // Returned as is, so an ApiException thrown by the response converter keeps the server's
        // code and message.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        ApiException ex;
        // Every non-2xx status that Retrofit raises shares HTTP_ERROR; the status number itself is
        // not kept in the code.
        if (e instanceof HttpException) {
            ex = new ApiException(e, ERROR.HTTP_ERROR);
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ApiException(e, ERROR.PARSE_ERROR);
        } else if (e instanceof SocketTimeoutException) {
            ex = new ApiException(e, ERROR.TIMEOUT_ERROR);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ApiException(e, ERROR.NETWORK_ERROR);
        } else if (e instanceof SSLException) {
            ex = new ApiException(e, ERROR.SSL_ERROR);
        } else {
            // Everything else, such as a plain IOException or a NullPointerException, ends up with
            // UNKNOWN.
            ex = new ApiException(e, ERROR.UNKNOWN);
        }
        return ex;
    }
}
