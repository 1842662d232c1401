/*
 * Response body for an answer-detail request; the parsed payload is carried in the public result
 * field.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.english_report.model.AnswerModel;

public class EnglishAnswerResponse extends BaseResponse {
    public AnswerModel result;
}
