/*
 * Callbacks through which the presenter hands the fragment either the loaded control response or
 * an error text, which may be empty.
 */
package com.iflytek.homework.ui.fragments.controlfragment;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.homepage.bean.ControlHomeworkResponse;

/**
 *
 * (控制接口)
 *
 *
 */
public interface ControlHomeworkView extends IAddPresenterView {

    void onControlLoaded(ControlHomeworkResponse controlHomeworkResponse);

    void onControlError(String desc);

}
