package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpCommonObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetWorkListResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.WorkResourceView;

import java.util.List;

class ResourceNewFragmentPresenter$2 extends MvpCommonObserver<List<GetWorkListResponse.ResultBean.SchoolWorkListBean>, WorkResourceView> {
    final ResourceNewFragmentPresenter this$0;
    final boolean val$isRefresh;

    ResourceNewFragmentPresenter$2( final ResourceNewFragmentPresenter this$0, WeakReferenceHelper referenceHelper, boolean isRefresh) {
        super(referenceHelper);
        this.this$0 = this$0;
        val$isRefresh = isRefresh;
    }

    @Override
    protected void onSuccess(List<GetWorkListResponse.ResultBean.SchoolWorkListBean> list) {
        if (val$isRefresh) {
            this$0.workList.clear();
        }
        this$0.workList.addAll(list);
        mView.get().showWorkList(list,val$isRefresh,this$0.pageIndex);
        mView.hideProgress();
    }

    @Override
    protected void onError(ApiException e) {
        mView.get().showLoadError(e,val$isRefresh);
        mView.hideProgress();
    }
}
