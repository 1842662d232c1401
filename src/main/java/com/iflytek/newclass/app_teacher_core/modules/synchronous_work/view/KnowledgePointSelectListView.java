/*
 * View contract for the knowledge point selection screen: KnowledgePointSelectListPresenter calls
 * showKnowledgePoints with a successful response and showError with the request's ApiException.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.KnowledgePointSelectListResponse;

public interface KnowledgePointSelectListView extends IAddPresenterView {

    void showKnowledgePoints(KnowledgePointSelectListResponse response);

    void showError(ApiException apiException);
}
