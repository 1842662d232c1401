/*
 * Callbacks for loading a book list as SubjectPressModel items; unlike the user views, errors
 * arrive here as the full ApiException rather than as a message string.
 */
package com.iflytek.xrx.module_user_manager.teacher.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.xrx.module_user_manager.teacher.model.SubjectPressModel;

import java.util.List;

public interface IGetSubjectPressView extends IAddPresenterView {
  /**
   * 获取课本列表
   * */
  void onGetBookListStart();

  void onGetBookListReturn(List<SubjectPressModel> subjectPressModelList);

  void onGetBookListError(ApiException e);

}
