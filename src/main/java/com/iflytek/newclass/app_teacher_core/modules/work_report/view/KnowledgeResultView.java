/*
 * Callback for a knowledge-point view: onKnowledgeLoaded receives the loaded response, and
 * onKnowledgeFailed receives an error message on failure.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;
import com.iflytek.newclass.app_teacher_core.modules.work_report.model.vo.KnowledgeResponse;

public interface KnowledgeResultView extends IAddPresenterView {
    void onKnowledgeLoaded(KnowledgeResponse knowledgeResponse);

    void onKnowledgeFailed(String error);
}
