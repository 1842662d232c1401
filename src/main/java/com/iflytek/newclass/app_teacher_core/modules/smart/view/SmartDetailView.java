/*
 * Callbacks for loading a question's detail: SmartDetailActivity fills its WebViews on success and
 * shows a retryable network error on failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartDetailResponse;

public interface SmartDetailView extends IAddPresenterView {
    void onDetailLoaded(GetSmartDetailResponse response);
    void onDetailError(ApiException e);
}
