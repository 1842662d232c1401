/*
 * Adds the student user data, as its result field, to whatever BaseResponse carries; result stays
 * null until set.
 */
package com.iflytek.xrx.module_user_manager.student.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.xrx.module_user_manager.student.model.StudentUserModel;

public class StudentUserResponse extends BaseResponse {
  private StudentUserModel result;

  public StudentUserModel getResult() {
    return result;
  }

  public void setResult(StudentUserModel studentUserModel) {
    this.result = studentUserModel;
  }
}
