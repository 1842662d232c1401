/*
 * Wraps the created group's id in a nested result, which has no setter here and stays null unless
 * something outside this class fills it.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 创建分组：返回新分组的 id
 */
public class CreateGroupResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String groupId;

        public String getGroupId() {
            return groupId;
        }
    }
}
