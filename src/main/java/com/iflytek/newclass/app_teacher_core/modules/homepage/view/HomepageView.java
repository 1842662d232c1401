/*
 * Callbacks the version check uses to report back: an error message, or version details that may
 * be null.
 */
package com.iflytek.newclass.app_teacher_core.modules.homepage.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.homepage.model.VersionInfoModel;

public interface HomepageView extends IAddPresenterView {
    void showError(String message);

    void showVersionInfo(VersionInfoModel versionInfoModel);
}
