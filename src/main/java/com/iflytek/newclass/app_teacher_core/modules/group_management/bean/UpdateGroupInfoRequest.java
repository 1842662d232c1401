/*
 * Carries a group id and the new name for it, both fixed at construction since no setters exist.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 修改分组名称请求
 */
public class UpdateGroupInfoRequest extends BaseRequest {

    private String groupId;
    private String name;

    public UpdateGroupInfoRequest(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }
}
