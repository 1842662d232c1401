/*
 * Callbacks for saving a question as a homework draft: SmartDetailActivity opens publishing with
 * the returned draft id, or shows a toast on failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.SmartSubmitResponse;

public interface SmartSubmitView extends IAddPresenterView {
    void onSubmitLoaded(SmartSubmitResponse response);
    void onSubmitError(ApiException e);
}
