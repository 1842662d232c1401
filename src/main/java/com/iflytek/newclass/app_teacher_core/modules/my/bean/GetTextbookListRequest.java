/*
 * Request body for loading the selectable textbook versions; it carries only the login token.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 获取学段、学科下可选的教材版本
 */
public class GetTextbookListRequest extends BaseRequest {

    private String token;

    public GetTextbookListRequest(String token) {
        this.token = token;
    }
}
