/*
 * Carries one topicId, fixed at construction with no getter or setter;
 * SmartDetailPresenter.loadDetail sends its getParams() result.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetSmartDetailRequest extends BaseRequest {

    private String topicId;

    public GetSmartDetailRequest(String topicId) {
        this.topicId = topicId;
    }
}
