/*
 * View callbacks for a load: success delivers a list of CorrectAnswerRes, and failure delivers the
 * ApiException that stopped it.
 */
package com.iflytek.module_mark_homework.modules.checkhome.iview;

import com.iflytek.icola.lib_base.db.entity.CorrectAnswerRes;
import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

import java.util.List;

public interface ICheckHomeView extends IAddPresenterView {
    void onCheckTopListSuccess(List<CorrectAnswerRes> correctAnswerResList);

    void onGetListByStuError(ApiException e);
}
