package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.GetTypeListModel;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetSchoolBookFilterResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.TypeListView;

import java.util.ArrayList;
import java.util.List;

class GetTypeListPresenter$1 extends MvpDefaultObserver<GetSchoolBookFilterResponse, TypeListView> {
    final GetTypeListPresenter this$0;

    GetTypeListPresenter$1( final GetTypeListPresenter this$0, WeakReferenceHelper referenceHelper) {
        super(referenceHelper);
        this.this$0 = this$0;
    }

    @Override
    protected void onSuccess(GetSchoolBookFilterResponse response) {

        List<GetTypeListModel> gradleListModel = new ArrayList<>();
        List<GetTypeListModel> categoryListModel = new ArrayList<>();
        // getResult() is read twice and must be non-null for either list to be built.
        List<GetSchoolBookFilterResponse.ResultBean.GradleListBean> gradleList = response.getResult().getGradleList();
        if (gradleList != null && gradleList.size() > 0){
            for (GetSchoolBookFilterResponse.ResultBean.GradleListBean gradleListBean:gradleList){
                GetTypeListModel getTypeListModel = new GetTypeListModel();
                // codeX becomes the key and name becomes the display value, for both grades and
                // categories.
                getTypeListModel.setTypeKey(gradleListBean.getCodeX());
                getTypeListModel.setTypeValue(gradleListBean.getName());
                gradleListModel.add(getTypeListModel);
            }
        }

        List<GetSchoolBookFilterResponse.ResultBean.CategoryListBean> categoryList = response.getResult().getCategoryList();
        if (categoryList != null && categoryList.size() > 0){
            for (GetSchoolBookFilterResponse.ResultBean.CategoryListBean categoryListBean:categoryList){
                GetTypeListModel getTypeListModel = new GetTypeListModel();
                getTypeListModel.setTypeKey(categoryListBean.getCodeX());
                getTypeListModel.setTypeValue(categoryListBean.getName());
                categoryListModel.add(getTypeListModel);
            }
        }
        mView.get().showTypeLists(gradleListModel,categoryListModel);
    }

    @Override
    protected void onError(ApiException e) {
        // Errors go through showMessage here, unlike showFailure in GetTypeListPresenter$2.
        String hint = ERROR.getDefaultHint(e.getCode());
        mView.get().showMessage(hint);
    }
}
