/*
 * Streaming GET for a file download: the caller's RANGE header value asks for a byte range, and
 * @Streaming keeps the body unbuffered.
 */
package com.iflytek.icola.lib_base.net.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String start, @Url String url);
}
