/*
 * Carries the values sent by SmartSubmitPresenter.submit. The constructor takes subjectCode before
 * phaseCode, the reverse of the filter and question requests, and swapping them still compiles
 * because both are String.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SmartSubmitRequest extends BaseRequest {

    private String subjectCode;
    private String phaseCode;
    private int hwType;
    private String topicId;

    public SmartSubmitRequest(String subjectCode, String phaseCode, int hwType, String topicId) {
        this.subjectCode = subjectCode;
        this.phaseCode = phaseCode;
        this.hwType = hwType;
        this.topicId = topicId;
    }
}
