/*
 * Callbacks for the share-info request: the full response on success, or a message string on
 * failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.share.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.share.model.vo.PublishWorkShareResponse;

public interface PublishWorkShareView extends IAddPresenterView {

    void showPublishResult(PublishWorkShareResponse response);

    void showPublishError(String message);
}
