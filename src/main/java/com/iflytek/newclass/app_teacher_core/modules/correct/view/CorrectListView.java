package com.iflytek.newclass.app_teacher_core.modules.correct.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.correct.model.CorrectListBaseModel;

import java.util.List;

/**
 * The rows passed to showCorrectList use the same element type as CorrectListAdapter.
 */
public interface CorrectListView extends IAddPresenterView {
  void showError(String errorMsg);
  void showCorrectList(List<CorrectListBaseModel> list);
}
