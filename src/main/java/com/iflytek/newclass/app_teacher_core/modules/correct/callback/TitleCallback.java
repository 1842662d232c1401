/*
 * Reports a title click with the whole CorrectTitleModel it belongs to.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.callback;

import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectTitleModel;

public interface TitleCallback {
  void onTitleClick(CorrectTitleModel model);
}
