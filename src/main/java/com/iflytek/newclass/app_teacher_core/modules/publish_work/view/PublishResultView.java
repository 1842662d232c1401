/*
 * View callbacks for the publishing flow: a loaded draft, a publish response, a save message with
 * an id, or a publish error message.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.DraftResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo.PublishWorkResponse;

/**
 * @className: PublishResultView
 * @classDescription: 发布结果视图
 */
public interface PublishResultView extends IAddPresenterView {
    void onDraftLoaded(final DraftResponse response);
    void onPublished(final PublishWorkResponse response);
    void onSaveResult(final String msg, int id);
    void onPublishError(String errorMsg);
}
