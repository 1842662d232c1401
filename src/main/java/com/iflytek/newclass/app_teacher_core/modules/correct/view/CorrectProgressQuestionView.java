/*
 * Receives question progress: showQuestions gets CorrectProgressQuestionModel rows, the same
 * element type CorrectProgressQuestionAdapter holds, and showError gets a message.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectProgressQuestionModel;

import java.util.List;

public interface CorrectProgressQuestionView extends IAddPresenterView {
  void showQuestions(List<CorrectProgressQuestionModel> list);
  void showError(String error);
}
