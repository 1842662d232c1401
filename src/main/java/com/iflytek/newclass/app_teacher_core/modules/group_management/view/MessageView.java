/*
 * Callbacks for renaming a group: progress, a completed name update and a text message.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface MessageView extends IAddPresenterView {

    void showProgress();

    void onGroupNameUpdated();

    void showMessage(String message);
}
