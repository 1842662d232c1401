package com.iflytek.newclass.app_teacher_core.modules.english.presenter;

import com.iflytek.icola.lib_base.helpers.WeakReferenceHelper;
import com.iflytek.icola.lib_base.net.MvpDefaultObserver;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.newclass.app_teacher_core.modules.english.bean.GetSyncChildSectionsListResponse;
import com.iflytek.newclass.app_teacher_core.modules.english.model.ESSAListTree;
import com.iflytek.newclass.app_teacher_core.modules.english.view.EssaTreeView;

import java.util.ArrayList;
import java.util.List;

class EnglishSectionSelectorPresenter$5 extends MvpDefaultObserver<GetSyncChildSectionsListResponse, EssaTreeView> {
    /**
     * The root and father nodes the request was made for. The built children are attached under
     * them, and the view receives them to know where to insert the children.
     */
    final ESSAListTree fatherListTree;
    final EnglishSectionSelectorPresenter presenter;
    final ESSAListTree rootListTree;

    EnglishSectionSelectorPresenter$5(EnglishSectionSelectorPresenter englishSectionSelectorPresenter, WeakReferenceHelper weakReferenceHelper, ESSAListTree eSSAListTree, ESSAListTree eSSAListTree2) {
        super(weakReferenceHelper);
        this.presenter = englishSectionSelectorPresenter;
        this.rootListTree = eSSAListTree;
        this.fatherListTree = eSSAListTree2;
    }

    @Override
    protected void onSuccess(GetSyncChildSectionsListResponse response) {
        // Empty default so that a missing result still reaches the view as an empty list.
        ArrayList<ESSAListTree> resultList = new ArrayList<>();
        if (!(response == null || response.getResult() == null)) {
            List<GetSyncChildSectionsListResponse.ResultBean.NodeListBean> nodeListBeans = response.getResult().getNodeList();
            resultList = this.presenter.buildChildSectionTrees(this.rootListTree, this.fatherListTree, nodeListBeans);
        }
        // Clearing the flag lets loadChildSections accept the next request. It is also cleared on
        // error, so a failure does not block later expansions.
        this.presenter.loading = false;
        this.mView.get().showTreeData(this.rootListTree, this.fatherListTree, resultList);
    }

    @Override
    protected void onError(ApiException exception) {
        this.presenter.loading = false;
        this.mView.get().onSubmitError(exception);
    }
}
