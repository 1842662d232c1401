/*
 * Reply to the submit request: result wraps a SmartSubmitModel with the draftId, and
 * SmartSubmitPresenter passes the whole response to onSubmitLoaded.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartSubmitModel;

public class SmartSubmitResponse extends BaseResponse {
    private SmartSubmitModel result;

    public SmartSubmitModel getResult() {
        return result;
    }

    public void setResult(SmartSubmitModel result) {
        this.result = result;
    }
}
