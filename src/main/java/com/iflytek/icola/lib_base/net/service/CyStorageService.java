/*
 * Retrofit declarations for storage calls where the caller passes the URL through @Url, so an
 * absolute URL replaces the Retrofit base URL. Each call returns an Observable of a Result that
 * wraps the raw reply as a String, so network failures arrive as values instead of errors. Form
 * posts send their params as URL-encoded fields, and the conversion query sends query params and
 * extra headers.
 */
package com.iflytek.icola.lib_base.net.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CyStorageService {
    @FormUrlEncoded
    @POST
    Observable<Result<String>> startConvert(@Url String url, @FieldMap Map<String, String> params);

    @GET
    Observable<Result<String>> getConvert(@Url String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> header);

    @FormUrlEncoded
    @POST
    Observable<Result<String>> saveHomeResource(@Url String url, @FieldMap Map<String, String> params);

    /**
     * The body is sent as given, so the caller picks its content type.
     */
    @POST
    Observable<Result<String>> uploadFile(@Body RequestBody requestBody, @Url String url);
}
