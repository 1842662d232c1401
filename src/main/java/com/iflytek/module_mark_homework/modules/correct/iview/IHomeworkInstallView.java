/*
 * Error and success callbacks for homework install data; failure gives a message string and
 * success a HomeworkInstallResponse.
 */
package com.iflytek.module_mark_homework.modules.correct.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.module_mark_homework.modules.correct.model.vo.HomeworkInstallResponse;

public interface IHomeworkInstallView extends IAddPresenterView {

    void onHomeworkInstallError(String msg);

    void onHomeworkInstallSuccess(HomeworkInstallResponse homeworkInstallModel);
}
