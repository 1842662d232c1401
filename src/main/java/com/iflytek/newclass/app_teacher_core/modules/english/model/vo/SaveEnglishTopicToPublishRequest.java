/*
 * Request with a phase code, a subject code and a speakingData string, each set once in the
 * constructor.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 保存英语听说题目并进入布置
 */
public class SaveEnglishTopicToPublishRequest extends BaseRequest {
    private String phaseCode;
    private String subjectCode;
    /**
     * One String, so any structured content has to be serialized into it before the request is
     * built.
     */
    private String speakingData;

    public SaveEnglishTopicToPublishRequest(String phaseCode, String subjectCode, String speakingData) {
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.speakingData = speakingData;
    }
}
