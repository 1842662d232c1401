/*
 * Error and success callbacks for the per-topic progress list; success hands over a list of
 * ProgressListForTopicModel items.
 */
package com.iflytek.module_mark_homework.modules.correct.iview;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.module_mark_homework.modules.correct.model.ProgressListForTopicModel;

import java.util.List;

public interface IProgressListForTopicView extends IAddPresenterView {

    void onProgressListForTopicError(String msg);

    void onProgressListForTopicSuccess(List<ProgressListForTopicModel> progressListForTopicModel);
}
