/*
 * Retrofit endpoint for the update check: a form-encoded POST whose fields come from the map,
 * wrapped in the rxjava2 Result type, which carries either the response or the error.
 */
package com.iflytek.lib_update.net;

import com.iflytek.lib_update.model.vo.CheckUpdateInfoResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UpdateService {
    /**
     * 检查应用更新信息
     */
    @POST("/homework_middle_service/main/checkUpdateInfo")
    @FormUrlEncoded()
    Observable<Result<CheckUpdateInfoResponse>> getCheckUpdateInfo(@FieldMap Map<String, String> option);
}
