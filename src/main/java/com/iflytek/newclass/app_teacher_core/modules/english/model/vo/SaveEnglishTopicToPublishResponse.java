/*
 * Response exposing result and its draftId as public fields with no getters; either may be null.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

public class SaveEnglishTopicToPublishResponse extends BaseResponse {
    public ResultBean result;

    public static class ResultBean {
        public String draftId;
    }
}
