/*
 * Callback for an answer-report view: onAnswerLoaded receives the response on success, and
 * onAnswerFailed receives an error message.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.AnswerResponse;

public interface AnswerResultView extends IAddPresenterView {
    void onAnswerLoaded(AnswerResponse answerResponse);

    void onAnswerFailed(String error);
}
