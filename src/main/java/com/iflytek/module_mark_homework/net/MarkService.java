/*
 * Declares the Retrofit endpoints the homework marking module calls on the homework middle
 * service, covering marking settings, progress, per-student lists and the revision rate. Every
 * method returns an Observable of Result. HTTP error codes and network failures therefore arrive
 * as Result values rather than stream errors, and callers such as RevisingPresenter unwrap the
 * body themselves. POST methods send a form-encoded body built from a field map, while GET methods
 * append the map as query parameters.
 */
package com.iflytek.module_mark_homework.net;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.SetStuHomeworkRedoResponse;
import com.iflytek.module_mark_homework.modules.checkhome.model.vo.StudentHomeworkDetailListResponse;
import com.iflytek.module_mark_homework.modules.checkhome.vo.CheckTopListForStuResponse;
import com.iflytek.module_mark_homework.modules.correct.model.vo.CorrectTypeInstallResponse;
import com.iflytek.module_mark_homework.modules.correct.model.vo.HomeworkInstallResponse;
import com.iflytek.module_mark_homework.modules.correct.model.vo.ProgressListForTopicResponse;
import com.iflytek.module_mark_homework.modules.correct.vo.response.GetListByStuResponse;
import com.iflytek.module_mark_homework.modules.correct.vo.response.RevisingRateResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MarkService {

    /**
     * 获取作业批改情况
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/getHomeworkInstall")
    Observable<Result<HomeworkInstallResponse>> getHomeworkInstall(@FieldMap Map<String, String> fields);

    /**
     * 获取作业批改方式
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/correctTypeInstall")
    Observable<Result<CorrectTypeInstallResponse>> getCorrectTypeInstall(@FieldMap Map<String, String> fields);

    /**
     * 获取作业批改进度
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/progressListForTopic")
    Observable<Result<ProgressListForTopicResponse>> getProgressListForTopic(@FieldMap Map<String, String> fields);

    /**
     * 查看订正排行
     */
    @GET("/homework_middle_service/teaapp/checkTopListForStu")
    Observable<Result<CheckTopListForStuResponse>> checkTopListForStu(@QueryMap Map<String, String> fields);

    /**
     * 获取批改数据
     */
    @GET("/homework_middle_service/teaapp/getHomeworkListByStu")
    Observable<Result<GetListByStuResponse>> getHomeworkListByStu(@QueryMap Map<String, String> params);

    /**
     * 获取作业层面订正比率，老师设置的
     */
    @GET("/homework_middle_service/teaapp/getRevisePercent")
    Observable<Result<RevisingRateResponse>> getRevisePercent(@QueryMap Map<String, String> params);

    /**
     * 订正设置
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/reviseSetSave")
    Observable<Result<BaseResponse>> reviseSetSave(@FieldMap Map<String, String> params);

    /**
     * 获得学生作业批改情况
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/getStudentHomeworkDetailList")
    Observable<Result<StudentHomeworkDetailListResponse>> getStudentHomeworkDetailList(@FieldMap Map<String, String> params);

    /**
     * 退回学生重做作业
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/setStuhomeworkRedo")
    Observable<Result<SetStuHomeworkRedoResponse>> setStuHomeworkRedo(@FieldMap Map<String, String> params);

}
