/*
 * Carries the group id and the student id string for adding students to a group; both are fixed at
 * construction since no setters exist.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 添加分组学生请求，studentIds 形如 [1,2,]
 */
public class AddGroupStudentRequest extends BaseRequest {

    private String groupId;
    private String studentIds;

    public AddGroupStudentRequest(String groupId, String studentIds) {
        this.groupId = groupId;
        this.studentIds = studentIds;
    }
}
