/*
 * Callback for editing one topic: change its score from a list of selections, replace it, or
 * delete it.
 */
package com.iflytek.report.ui.interaction;

import com.iflytek.report.model.TopicContentBean;
import com.iflytek.report.model.entity.EditScoreEntity;

import java.util.ArrayList;

/*
* 更换，删除单题、
 */
public interface TopicEditListener {
    void changeScore(ArrayList<EditScoreEntity> selectList,TopicContentBean editTopicBean);
    void replace(TopicContentBean editTopicBean);
    void delete(TopicContentBean editTopicBean);
}
