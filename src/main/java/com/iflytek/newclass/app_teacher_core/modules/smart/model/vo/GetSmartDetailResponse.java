/*
 * Reply to the detail request: result holds one SmartQuestionModel, and SmartDetailPresenter
 * passes this whole response to onDetailLoaded; result is null unless set.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartQuestionModel;

public class GetSmartDetailResponse extends BaseResponse {

    private SmartQuestionModel result;

    public SmartQuestionModel getResult() {
        return result;
    }

    public void setResult(SmartQuestionModel result) {
        this.result = result;
    }
}
