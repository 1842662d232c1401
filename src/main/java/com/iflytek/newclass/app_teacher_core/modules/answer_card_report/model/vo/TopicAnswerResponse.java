/*
 * Response wrapper whose only added state is the public result field, which holds an AnswerModel.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.AnswerModel;

/**
 * function: 问答返回
 */
public class TopicAnswerResponse extends BaseResponse {
    public AnswerModel result;
}
