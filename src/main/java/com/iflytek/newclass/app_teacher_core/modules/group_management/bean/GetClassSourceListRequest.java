/*
 * Carries only the token, set once in the constructor, to ask for the available class sources.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取分组来源（班级关系）请求
 */
public class GetClassSourceListRequest extends BaseRequest {

    private String token;

    public GetClassSourceListRequest(String token) {
        this.token = token;
    }
}
