/*
 * Carries one group id, fixed at construction, to fetch that group's students.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取分组学生请求
 */
public class GetGroupStudentRequest extends BaseRequest {

    private String groupId;

    public GetGroupStudentRequest(String groupId) {
        this.groupId = groupId;
    }
}
