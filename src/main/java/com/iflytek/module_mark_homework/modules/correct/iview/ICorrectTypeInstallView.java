/*
 * View callbacks for a correct-type install result: failure arrives as a message string, success
 * as a CorrectTypeInstallResponse.
 */
package com.iflytek.module_mark_homework.modules.correct.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.module_mark_homework.modules.correct.model.vo.CorrectTypeInstallResponse;

public interface ICorrectTypeInstallView extends IAddPresenterView {

    void onCorrectTypeInstallError(String msg);

    void onCorrectTypeInstallSuccess(CorrectTypeInstallResponse correctTypeInstallModel);
}
