package com.iflytek.newclass.app_teacher_core.modules.individuation_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * Marker view contract adding no methods beyond IAddPresenterView.
 */
public interface ReportBaseView extends IAddPresenterView {
}
