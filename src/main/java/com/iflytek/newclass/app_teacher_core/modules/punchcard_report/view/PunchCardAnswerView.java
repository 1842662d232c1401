/*
 * View contract with two callbacks: showAnswer takes a loaded PunchCardAnswerResponse, and
 * showAnswerError takes an error message string.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model.vo.PunchCardAnswerResponse;

public interface PunchCardAnswerView extends IAddPresenterView {
    void showAnswer(PunchCardAnswerResponse response);

    void showAnswerError(String message);
}
