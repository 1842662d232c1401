/*
 * Request to preview the points of one weakness. It pairs the user's token with the chosen
 * weakness id, and the presenter sends its getParams() result to the service.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * @Package: com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo
 */
public class GetWeakPointListRequest extends BaseRequest {
    private String token;

    private String weaknessId;

    public GetWeakPointListRequest(String token, String weaknessId) {
        this.token = token;
        this.weaknessId = weaknessId;
    }
}
