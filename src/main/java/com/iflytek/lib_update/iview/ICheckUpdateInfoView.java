/*
 * Callbacks that CheckUpdateInfoPresenter calls: one for a failed check with a display message,
 * and one each for a newer or a not-newer server version.
 */
package com.iflytek.lib_update.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.lib_update.model.CheckUpdateInfoModel;

public interface ICheckUpdateInfoView extends IAddPresenterView {
    void onCheckUpdateInfoError(String displayMessage);

    void onNewVersion(CheckUpdateInfoModel checkApkVersionInfoModel);

    void onNoNewVersion(CheckUpdateInfoModel checkApkVersionInfoModel);
}
