/*
 * Request for the phase and subject already chosen for assigning homework; it carries only the
 * token, set in the constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取已选择的布置作业筛选类型（学段、学科）
 */
public class GetSelectedAssignHomeworkTypeFiltersRequest extends BaseRequest {

    private String token;

    public GetSelectedAssignHomeworkTypeFiltersRequest(String token) {
        this.token = token;
    }
}
