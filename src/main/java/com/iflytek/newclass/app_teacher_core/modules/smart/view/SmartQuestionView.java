/*
 * Callbacks for a filtered question list: filter options arrive separately from question pages,
 * and the question callbacks report whether more pages remain or whether the failed request was a
 * load-more.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartFilterResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.vo.GetSmartQuestionResponse;

public interface SmartQuestionView extends IAddPresenterView {
    void onFilterLoaded(GetSmartFilterResponse result);
    void onFilterError(ApiException e);
    void onQuestionLoaded(GetSmartQuestionResponse result, boolean hasMore);
    void onQuestionError(ApiException e, boolean requestMore);
}
