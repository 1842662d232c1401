/*
 * Retrofit form posts to URLs given by the caller. One submits homework and parses a
 * SubmitResponse, the other runs a save check and parses a BaseResponse. Both wrap the reply in a
 * Result.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.upload.vo.SubmitResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SubmitService {
    @FormUrlEncoded
    @POST
    Observable<Result<SubmitResponse>> getSubmitHomeWorkInfo(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<Result<BaseResponse>> checkSave(@Url String url, @FieldMap Map<String, String> params);
}
