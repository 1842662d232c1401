/*
 * Request carrying one option topic id, set only in the constructor without validation.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

/**
 * 已布置英语作业的详情
 */
public class GetEnglishHomeworkDetailRequest extends BaseRequest {
    private String optionTopicId;

    public GetEnglishHomeworkDetailRequest(String optionTopicId) {
        this.optionTopicId = optionTopicId;
    }
}
