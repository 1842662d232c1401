/*
 * Retrofit endpoints for uploading files and for asking which upload type to use. Both
 * uploadMultiFile overloads take a URL from the caller. One posts a prebuilt body with extra
 * headers and reads the reply as a String. The other posts a list of multipart parts with query
 * params and parses an UploadFileResponse.
 */
package com.iflytek.icola.lib_base.net.service;

import com.iflytek.icola.lib_base.net.vo.UploadFileResponse;
import com.iflytek.icola.lib_base.net.vo.UploadTypeResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UploadService {
    @POST
    Observable<Result<String>> uploadMultiFile(@Url String url, @Body RequestBody params, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Observable<Result<UploadFileResponse>> uploadMultiFile(@Part List<MultipartBody.Part> files, @Url String url, @QueryMap Map<String, String> params);

    /**
     * The absolute URL in the annotation is used as is, so the base URL plays no part in this
     * call.
     */
    @Multipart
    @POST("http://test.static.upload.example/api?c=file&m=upFile&dataType=json")
    Observable<Result<UploadFileResponse>> commonUpload(@Part MultipartBody.Part file);

    /**
     * This relative path is resolved against the Retrofit base URL, and userid goes into the query
     * string.
     */
    @Multipart
    @POST("material/upload-file")
    Observable<Result<UploadFileResponse>> uploadMaterial(@Query("userid") int userid, @Part MultipartBody.Part file);

    /**
     * The leading slash resolves against the host root of the base URL, so any path in the base
     * URL is dropped.
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/getUploadType")
    Observable<Result<UploadTypeResponse>> getUploadType(@FieldMap Map<String, String> params);
}
