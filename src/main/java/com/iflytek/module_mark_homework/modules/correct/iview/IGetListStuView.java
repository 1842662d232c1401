/*
 * Start, result and error callbacks for loading students; the result is a list of student lists,
 * and errors arrive as an ApiException.
 */
package com.iflytek.module_mark_homework.modules.correct.iview;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.module_mark_homework.modules.correct.model.CorrectStudentModel;

import java.util.List;

public interface IGetListStuView extends IAddPresenterView {
    void onGetListByStuStart();

    void onGetListByStuReturn(List<List<CorrectStudentModel>> list);

    void onGetListByStuError(ApiException e);
}
