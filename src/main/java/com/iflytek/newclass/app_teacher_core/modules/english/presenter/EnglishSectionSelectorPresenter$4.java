package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncRootSectionsListResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.model.ESSAListTree;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EssaTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Observer for the root chapter list. It turns the nested node list into ESSAListTree items before
 * it hands them to the view.
 */
class EnglishSectionSelectorPresenter$4 extends MvpDefaultObserver<GetSyncRootSectionsListResponse, EssaTreeView> {
    final EnglishSectionSelectorPresenter presenter;

    EnglishSectionSelectorPresenter$4(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper) {
        super(weakReferenceHelper);
        this.presenter = englishSectionSelectorPresenter;
    }

    @Override
    protected void onSuccess(GetSyncRootSectionsListResponse response) {
        // Starts empty so that a null response or a null result still reaches the view as an empty
        // list.
        ArrayList<ESSAListTree> resultList = new ArrayList<>();
        if (!(response == null || response.getResult() == null)) {
            List<GetSyncRootSectionsListResponse.ResultBean.NodeListBean> nodeListBeans = response.getResult().getNodeList();
            // With a null root and a null father, each top node gets level 0 and becomes its own
            // root.
            resultList = this.presenter.buildRootSectionTrees(null, null, nodeListBeans);
        }
        this.mView.get().showTreeList(resultList);
    }

    @Override
    protected void onError(ApiException exception) {
        this.mView.get().onDeleteError(exception);
    }
}
