/*
 * Callback contract a big-question detail screen implements to get either the loaded detail
 * response or an error message.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model.vo.BigQuestionDetailResponse;

public interface BigQuestionDetailView extends IAddPresenterView {
    void onDetailLoaded(BigQuestionDetailResponse response);
    void onDetailError(String msg);
}
