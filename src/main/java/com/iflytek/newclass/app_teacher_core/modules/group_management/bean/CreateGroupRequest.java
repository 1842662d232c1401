/*
 * Carries the new group's name and the class source type chosen for it, both fixed at
 * construction.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 创建分组请求
 */
public class CreateGroupRequest extends BaseRequest {

    private String classSourceType;
    private String name;

    public CreateGroupRequest(String classSourceType, String name) {
        this.classSourceType = classSourceType;
        this.name = name;
    }
}
