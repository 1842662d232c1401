/*
 * Unlike the other requests here, token and group id are filled through setters, so each stays
 * null until its setter is called.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 删除分组请求
 */
public class DeleteGroupRequest extends BaseRequest {

    private String token;
    private String groupId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
