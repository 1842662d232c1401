/*
 * Callback for a tapped item, handing over the item's ProgressListForTopicModel together with its
 * position.
 */
package com.iflytek.module_mark_homework.modules.correct.interfaces;

import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;

public interface IOnQuestionStuCorrectListener {

    void onItemClick(ProgressListForTopicModel model, int position);
}
