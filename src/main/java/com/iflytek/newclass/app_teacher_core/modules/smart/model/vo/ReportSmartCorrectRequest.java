/*
 * Carries the error report sent by SmartCorrectPresenter.reportCorrect. All four strings go in as
 * given, in the order errorCodes, topicId, topicNum, errorMsg, with no null or empty checks.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class ReportSmartCorrectRequest extends BaseRequest {
    private String errorCodes;
    private String topicId;
    private String topicNum;
    private String errorMsg;

    public ReportSmartCorrectRequest(String errorCodes, String topicId, String topicNum, String errorMsg) {
        this.errorCodes = errorCodes;
        this.topicId = topicId;
        this.topicNum = topicNum;
        this.errorMsg = errorMsg;
    }
}
