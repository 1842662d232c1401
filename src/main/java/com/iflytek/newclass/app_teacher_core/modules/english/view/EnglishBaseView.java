/*
 * An empty interface that adds nothing beyond IAddPresenterView except a shared type.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface EnglishBaseView extends IAddPresenterView {

}
