package com.iflytek.newclass.app_teacher_core.modules.school_work.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.net.exception.ERROR;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.SchoolBookResourceType;
import com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo.GetAssignCategoryResponse;
import com.iflytek.newclass.app_teacher_core.modules.school_work.view.TypeListView;

import java.util.ArrayList;
import java.util.List;

class GetTypeListPresenter$2 extends MvpDefaultObserver<GetAssignCategoryResponse, TypeListView> {
    final GetTypeListPresenter this$0;

    GetTypeListPresenter$2( final GetTypeListPresenter this$0, WeakReferenceHelper referenceHelper) {
        super(referenceHelper);
        this.this$0 = this$0;
    }

    @Override
    protected void onSuccess(GetAssignCategoryResponse response) {

        List<SchoolBookResourceType> schoolBookResourceTypeList = new ArrayList<>();
        //加载成功
        List<GetAssignCategoryResponse.ResultBean> result = response.getResult();
        if (result != null && result.size() > 0){
            for (GetAssignCategoryResponse.ResultBean resultBean:result){
                SchoolBookResourceType schoolBookResourceType = new SchoolBookResourceType();
                schoolBookResourceType.setCode(resultBean.getCodeX());
                schoolBookResourceType.setName(resultBean.getName());
                // The server's isSelected flag is kept, so the server decides the preselected
                // type.
                schoolBookResourceType.setSelected(resultBean.isIsSelected());
                schoolBookResourceTypeList.add(schoolBookResourceType);
            }
        }

        mView.get().showBookTypes(schoolBookResourceTypeList);
    }

    @Override
    protected void onError(ApiException e) {
        // Only the default hint for the error code is shown, through showFailure.
        String hint = ERROR.getDefaultHint(e.getCode());
        mView.get().showFailure(hint);
    }
}
