/*
 * Marker type adding no callbacks beyond IAddPresenterView.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface PresenterView extends IAddPresenterView {
}
