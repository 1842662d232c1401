/*
 * Callback contract that a weak-list presenter reports to. Each page or error carries isRefresh,
 * so the screen knows whether to replace its list or append to it.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.contract;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.vo.GetWeakListResponse;

import java.util.List;

/**
 * @ClassName: WeakListView
 * @Package: com.iflytek.newclass.app_teacher_core.modules.promote_weak.contract
 */
public interface WeakListView extends IAddPresenterView {

    void showWeakList(List<GetWeakListResponse.ResultBean.WeaknessSolidifyListBean> weakList, boolean isRefresh);

    void showError(String desc, boolean isRefresh);
}
