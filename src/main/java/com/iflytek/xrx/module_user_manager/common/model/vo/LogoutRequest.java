/*
 * Request body for logout, carrying only the session token being ended.
 */
package com.iflytek.xrx.module_user_manager.common.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class LogoutRequest  extends BaseRequest {
    private String token;

    public LogoutRequest(String token) {
        this.token = token;
    }
}
