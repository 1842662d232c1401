/*
 * Callback contract through which a resource-list request reports a response or an ApiException.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetResourceListResponse;

/**
 * 获取资源列表
 */
public interface ResourceListView extends IAddPresenterView {
    void showResourceList(GetResourceListResponse data);

    /**
     * ResourceFragment clears its tree here and recomputes its empty state.
     */
    void showError(ApiException e);
}
