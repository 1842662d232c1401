/*
 * Callbacks the submit-status presenter uses to hand a loaded response or an error message back to
 * the screen.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.submit_check.model.vo.SubmitCheckStatusResponse;

public interface SubmitStatusView extends IAddPresenterView{
    void showStatus(SubmitCheckStatusResponse response);
    void showError(String msg);
}
