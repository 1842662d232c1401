/*
 * Request for the homework list filter panel; it carries only the token, set in the constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取作业列表的筛选面板
 */
public class GetHomeworkListFiltersRequest extends BaseRequest {

    private String token;

    public GetHomeworkListFiltersRequest(String token) {
        this.token = token;
    }
}
