/*
 * Callbacks a view implements to learn that the student user request has started, to receive its
 * full response on success, or to receive an error message string.
 */
package com.iflytek.xrx.module_user_manager.student.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.xrx.module_user_manager.student.model.vo.StudentUserResponse;

public interface IStudentUserView extends IAddPresenterView {
  void onStudentUserStart();
  void onStudentUserSuccess(StudentUserResponse studentUserModel);
  void onStudentUserError(String error);
}
