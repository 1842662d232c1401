/*
 * Response wrapper whose only added state is the public result field, which holds a TopicModel.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.TopicModel;

/**
 * function: 大题返回
 */
public class TopicResponse extends BaseResponse {
    public TopicModel result;
}
