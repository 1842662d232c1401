/*
 * Callbacks a presenter uses to give a screen its loaded categories, an API failure, or a plain or
 * warning message for the screen to display.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.view;

import com.iflytek.icola.lib_base.net.exception.ApiException;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.group_management.model.CategoryInfo;

import java.util.ArrayList;

public interface CategoryView extends IAddPresenterView {

    void showCategories(ArrayList<CategoryInfo> categories);

    void showError(ApiException e);

    void showMessage(String message);

    void showWarning(String message);
}
