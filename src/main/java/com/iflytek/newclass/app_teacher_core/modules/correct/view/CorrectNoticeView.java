package com.iflytek.newclass.app_teacher_core.modules.correct.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * The redo result is delivered through separate calls for success and failure.
 */
public interface CorrectNoticeView extends IAddPresenterView {
  void onRedoError(String notice);
  void onRedoSuccess(String stuId);
}
