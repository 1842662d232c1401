/*
 * Request object carrying a token for the subject press query; it can also be built empty.
 */
package com.iflytek.xrx.module_user_manager.teacher.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetSubjectPressRequest extends BaseRequest {

    private String token;

    public GetSubjectPressRequest(String token) {
        this.token = token;
    }

    public GetSubjectPressRequest() {
    }
}
