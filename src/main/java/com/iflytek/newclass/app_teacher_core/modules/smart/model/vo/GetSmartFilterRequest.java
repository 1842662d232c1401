/*
 * Carries the phase and subject codes, in that constructor order, for the request
 * SmartQuestionPresenter.loadFilters sends via getParams().
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetSmartFilterRequest extends BaseRequest {
    private String phaseCode;
    private String subjectCode;

    public GetSmartFilterRequest(String phaseCode, String subjectCode) {
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
    }
}
