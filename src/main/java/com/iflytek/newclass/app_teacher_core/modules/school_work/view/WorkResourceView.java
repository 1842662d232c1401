/*
 * Callback contract that combines resource-info results with the same paged paper-list callbacks
 * that WorkListView declares.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.ResourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;

import java.util.List;

/**
 * 获取试卷列表
 */
public interface WorkResourceView extends IAddPresenterView {
    /**
     * Delivers two single ResourceInfo values, a total count and a list of ResourceInfo together
     * in one call.
     */
    void showResourceInfo(ResourceInfo resourceInfo, ResourceInfo info, int totalCount, List<ResourceInfo> infoList);
    void showError(ApiException e);

    void showWorkList(List<GetWorkListResponse.ResultBean.SchoolWorkListBean> schoolWorkListBeans, boolean isRefresh,int totalCount);
    void showLoadError(ApiException e, boolean isRefresh);
}
