package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.ResourceInfo;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetTeachingAssistantResourceResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkResourceView;

import java.util.ArrayList;
import java.util.List;

class ResourceNewFragmentPresenter$1 extends MvpDefaultObserver<GetTeachingAssistantResourceResponse, WorkResourceView> {
    final ResourceNewFragmentPresenter this$0;
    final int val$level;
    final ResourceInfo val$rootResource;
    final ResourceInfo val$fatherResource;
    final boolean val$isShowLoading;

    ResourceNewFragmentPresenter$1( final ResourceNewFragmentPresenter this$0, WeakReferenceHelper referenceHelper, int level,ResourceInfo rootResource,ResourceInfo fatherResource,boolean isShowLoading) {
        super(referenceHelper);
        this.this$0 = this$0;
        val$level = level;
        val$rootResource = rootResource;
        val$fatherResource = fatherResource;
        val$isShowLoading = isShowLoading;
    }

    @Override
    protected void onSuccess(GetTeachingAssistantResourceResponse response) {
        List<ResourceInfo> resourceInfos = new ArrayList<>();
        List<GetTeachingAssistantResourceResponse.ResultBean> result = response.getResult();
        if (result != null && result.size() > 0){
            for (GetTeachingAssistantResourceResponse.ResultBean resultBean: result) {
                ResourceInfo resourceInfo = new ResourceInfo();
                resourceInfo.setCode(resultBean.getCodeX());
                resourceInfo.setName(resultBean.getName());
                resourceInfo.setType(resultBean.getType());
                resourceInfo.setHasSubNode(resultBean.isHasSubNode());
                resourceInfo.setClickable(resultBean.isIsClickable());
                resourceInfo.setLevel(val$level);
                resourceInfo.setExpand(false);
                // With no root given, each node becomes its own root, so later child requests can
                // pass it down.
                resourceInfo.setRootResourceInfo(val$rootResource == null ? resourceInfo :  val$rootResource);
                resourceInfo.setFatherResourceInfo(val$fatherResource);
                resourceInfos.add(resourceInfo);
            }
        }
        // The view gets the root as passed in, which is null for a top-level load, not the
        // self-assigned one.
        mView.get().showResourceInfo(val$rootResource,val$fatherResource,val$level,resourceInfos);
        // The progress indicator is hidden only when this load asked for it, so silent expansion
        // loads leave other indicators alone.
        if (val$isShowLoading){
            mView.hideProgress();
        }
    }

    @Override
    protected void onError(ApiException e) {
        mView.get().showError(e);
        if (val$isShowLoading){
            mView.hideProgress();
        }
    }
}
