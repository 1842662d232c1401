/*
 * Wraps a homework id; the presenter sends this request's getParams() map to the share-info call.
 */
package com.iflytek.newclass.app_teacher_core.modules.share.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class PublishWorkShareRequest extends BaseRequest {

    private String hwId;

    public PublishWorkShareRequest(String hwId) {
        this.hwId = hwId;
    }
}
