/*
 * Callback interface for publishing a topic: one method shows a text message, and the other takes
 * the publish response.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.english.model.vo.SaveEnglishTopicToPublishResponse;

/**
 * 发布话题交互接口
 */
public interface TopicPublishView extends IAddPresenterView {

    void showMessage(String message);
    void showPublishResult(SaveEnglishTopicToPublishResponse response);
}
