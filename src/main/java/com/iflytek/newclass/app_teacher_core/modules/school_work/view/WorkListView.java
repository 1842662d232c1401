/*
 * Callback contract for paged paper lists; both fragments here implement it and branch on
 * isRefresh.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;

import java.util.List;

/**
 * 获取试卷列表
 */
public interface WorkListView extends IAddPresenterView {
    void showWorkList(List<GetWorkListResponse.ResultBean.SchoolWorkListBean> schoolWorkListBeans, boolean isRefresh, int totalCount);

    /**
     * The isRefresh flag decides whether the view clears its list or only ends a load-more.
     */
    void showLoadError(ApiException e, boolean isRefresh);
}
