/*
 * Request for the weak list: the user's token plus the paging arguments, already serialized to a
 * JSON string.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * @ClassName: GetWeakListRequest
 */
public class GetWeakListRequest extends BaseRequest {
    private String token;

    private String param;

    public GetWeakListRequest(String token, String param) {
        this.token = token;
        this.param = param;
    }
}
