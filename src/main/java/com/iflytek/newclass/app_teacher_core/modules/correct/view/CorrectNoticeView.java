package com.iflytek.newclass.app_teacher_core.modules.correct.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * The notice text and the title text are delivered through separate calls.
 */
public interface CorrectNoticeView extends IAddPresenterView {
  void showNotice(String notice);
  void showTitle(String title);
}
