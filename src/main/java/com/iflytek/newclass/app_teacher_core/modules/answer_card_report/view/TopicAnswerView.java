/*
 * Callback contract for a screen that receives the result of loading a topic's answers, or an
 * error message.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.TopicAnswerResponse;

public interface TopicAnswerView extends IAddPresenterView {
    public void onSuccess(TopicAnswerResponse response);
    public void onError(String message);
}
