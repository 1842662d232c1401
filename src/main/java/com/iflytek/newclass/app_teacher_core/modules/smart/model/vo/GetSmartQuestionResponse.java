/*
 * Reply to the question list request: result holds the SmartQuestionModel items and is forwarded
 * with the caller's isRefresh flag to onQuestionLoaded; it is null unless set.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartQuestionModel;

import java.util.List;

public class GetSmartQuestionResponse extends BaseResponse {

    private List<SmartQuestionModel> result;

    public List<SmartQuestionModel> getResult() {
        return result;
    }

    public void setResult(List<SmartQuestionModel> result) {
        this.result = result;
    }
}
