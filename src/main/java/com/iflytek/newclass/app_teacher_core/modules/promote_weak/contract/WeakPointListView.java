/*
 * Callback contract for the weak-point preview. The presenter delivers one flattened list of
 * heading and point rows, or an error hint text.
 */
package com.iflytek.newclass.app_teacher_core.modules.promote_weak.contract;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.promote_weak.model.GetWeakPointListModel;

import java.util.List;

/**
 * @ClassName: WeakPointListView
 * @Package: com.iflytek.newclass.app_teacher_core.modules.promote_weak.contract
 */
public interface WeakPointListView extends IAddPresenterView {

    void showWeakPoints(List<GetWeakPointListModel> weakList);

    void showError(String desc);
}
