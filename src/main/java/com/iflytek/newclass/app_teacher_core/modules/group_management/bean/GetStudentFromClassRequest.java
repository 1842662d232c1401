/*
 * Carries the token and a class source type, fixed at construction, to fetch the grades, classes
 * and students under that source.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取某班级来源下的年级、班级和学生请求
 */
public class GetStudentFromClassRequest extends BaseRequest {

    private String token;
    private String classSourceType;

    public GetStudentFromClassRequest(String token, String classSourceType) {
        this.token = token;
        this.classSourceType = classSourceType;
    }
}
