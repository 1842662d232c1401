/*
 * View contract with two callbacks: one takes a SmartArticleExcellentFlagResponse, and the other,
 * with no argument, reports that the flag was cleared.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.smart_stu_report.vo.SmartArticleExcellentFlagResponse;

public interface ExcellentFlagView extends IAddPresenterView {

    void showExcellentFlag(SmartArticleExcellentFlagResponse response);

    void onExcellentFlagCleared();
}
