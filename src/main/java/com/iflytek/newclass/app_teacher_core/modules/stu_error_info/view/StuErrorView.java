/*
 * Callbacks from StuErrorPresenter: onSuccess gets a response with a non-null result, and onError
 * gets a message that may be empty.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_error_info.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model.vo.StuErrorResponse;

public interface StuErrorView extends IAddPresenterView {
    void onSuccess(StuErrorResponse response);

    void onError(String str);
}
