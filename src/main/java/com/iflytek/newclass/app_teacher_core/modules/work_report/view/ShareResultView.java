/*
 * Callback for a share view: onShareLoaded receives the share response on success, and
 * onShareFailed receives an error message.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.ShareResponse;

public interface ShareResultView extends IAddPresenterView {
    void onShareLoaded(ShareResponse shareResponse);

    void onShareFailed(String error);

}
