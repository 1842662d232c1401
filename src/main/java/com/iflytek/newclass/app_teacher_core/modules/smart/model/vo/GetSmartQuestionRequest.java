/*
 * Bundles the filter and paging values for the question list request built in
 * SmartQuestionPresenter.loadQuestions. Every field is set once in the constructor, and no method
 * here changes it afterwards.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetSmartQuestionRequest extends BaseRequest {

    private String phaseCode;
    private String subjectCode;
    private String themeCode;
    private String inspectCode;
    private String discourseCodes;
    private String gradeCodes;
    private String areaCodes; //多地区
    /**
     * pageIndex and pageSize pass through unchanged; the isRefresh flag of loadQuestions is not
     * part of this request.
     */
    private int pageIndex;
    private int pageSize;

    public GetSmartQuestionRequest(String phaseCode, String subjectCode,
                                   String themeCode, String inspectCode,
                                   String discourseCodes, String gradeCodes,
                                   String areaCodes, int pageIndex, int pageSize) {
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.themeCode = themeCode;
        this.inspectCode = inspectCode;
        this.discourseCodes = discourseCodes;
        this.gradeCodes = gradeCodes;
        this.areaCodes = areaCodes;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
