/*
 * Carries only the token, set once in the constructor, to list the caller's groups.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 我的分组列表请求
 */
public class GetMyGroupRequest extends BaseRequest {

    private String token;

    public GetMyGroupRequest(String token) {
        this.token = token;
    }
}
