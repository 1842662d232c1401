/*
 * Receives the result of loading answers: a message through showAnswersError, or the
 * CorrectAnswerRes list through showAnswers.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.view;

import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface CorrectAnswerView extends IAddPresenterView {
  void showAnswersError(String msg);
  void showAnswers(List<CorrectAnswerRes> finalRes);
}
