/*
 * Declares the Retrofit endpoints for login, logout, loading teacher and student profiles, and
 * teaching-material versions. POST calls send their map as form fields and GET calls append it as
 * query parameters. Each reply is wrapped in Result, which carries either the response or the
 * transport error instead of failing the Observable. Paths under homework_middle_customer_service
 * are the core-literacy counterparts of the homework_middle_service ones and reuse the same
 * response types.
 */
package com.iflytek.xrx.module_user_manager.common;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.net.NetConfigs;
import com.iflytek.xrx.module_user_manager.common.model.vo.LoginResponse;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.GetSubjectPressResponse;
import com.iflytek.xrx.module_user_manager.teacher.model.vo.TeacherUserResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface CommonService {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST(NetConfigs.GET_TOKEN_URL)
    Observable<Result<LoginResponse>> login(@FieldMap Map<String, String> params);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST(NetConfigs.GET_CORE_TOKEN_URL)
    Observable<Result<LoginResponse>> loginCore(@FieldMap Map<String, String> params);

    /**
     * Logout: its path contains the substring homework_middle_service/main/login that
     * UserTokenInterceptor excludes, so that interceptor adds no token to this call.
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/main/loginOut")
    Observable<Result<BaseResponse>> logout(@FieldMap Map<String, String> params);

    /**
     * 老师端初始化用户信息
     */
    @GET("/homework_middle_service/teaapp/main/getTeaBaseInfo")
    Observable<Result<TeacherUserResponse>> getTeacherUser(@QueryMap Map<String, String> params);

    /**
     * 核心素养老师端初始化用户信息
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/main/getTeaBaseInfo")
    Observable<Result<TeacherUserResponse>> getTeacherCoreUser(@FieldMap Map<String, String> params);

    /**
     * 老师端获取所有教材版本
     */
    @FormUrlEncoded
    @POST("/homework_middle_service/teaapp/main/getSubjectPress")
    Observable<Result<GetSubjectPressResponse>> getSubjectPress(@FieldMap Map<String, String> params);

    /**
     * 核心素养老师端获取所有教材版本
     */
    @FormUrlEncoded
    @POST("/homework_middle_customer_service/teaapp/main/getSubjectPress")
    Observable<Result<GetSubjectPressResponse>> getCoreSubjectPress(@FieldMap Map<String, String> params);

    /**
     * 学生端初始化用户信息
     */
    @GET("/homework_middle_service/stuapp/main/initStudentInfo")
    Observable<Result<StudentUserResponse>> getStudentUser(@QueryMap Map<String, String> param);
}
