/*
 * Callbacks a screen implements to learn whether a logout request succeeded or failed.
 */
package com.iflytek.xrx.module_user_manager.common.iview;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.icola.lib_base.ui.IAddPresenterView;

public interface ILogoutView extends IAddPresenterView {
    void onLogoutSuccess(BaseResponse response);
    void onLogoutError(String message);
}
