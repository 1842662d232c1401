/*
 * Stores, per logged-in user, which display mode (average score or score rate) each of the three
 * paper analysis parts uses. Each part has its own key prefix with the user id appended, and the
 * mode is saved as its enum ordinal.
 */
package com.iflytek.report.ui.classreport.paperanalysis.controller;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.report.ui.classreport.paperanalysis.model.ViewType;

/**
 * 试卷分析各部分的显示方式偏好，按用户保存
 */
public class ViewTypePreferences {
    private static final String sectionKeyPrefix = "key_paper_analysis_section_";

    public static void saveSectionViewType(ViewType type) {
        // The stored value is the ordinal, so reordering the ViewType constants would change the
        // meaning of saved values.
        SharedPrefsUtils.putInt2(sectionKeyPrefix + GlobalVariables.getUserId(), type.ordinal());

    }

    public static ViewType loadSectionViewType() {
        // A stored 0, or a missing key read with the default 0, yields AVERAGE_SCORE. Any other
        // value, such as the 1 saved for SCORE_RATE, yields SCORE_RATE.
        return SharedPrefsUtils.getInt2(sectionKeyPrefix + GlobalVariables.getUserId(), 0) == 0 ?
                ViewType.AVERAGE_SCORE : ViewType.SCORE_RATE;

    }

    private static final String questionKeyPrefix = "key_paper_analysis_question_";

    public static void saveQuestionViewType(ViewType type) {
        SharedPrefsUtils.putInt2(questionKeyPrefix + GlobalVariables.getUserId(), type.ordinal());

    }

    public static ViewType loadQuestionViewType() {
        return SharedPrefsUtils.getInt2(questionKeyPrefix + GlobalVariables.getUserId(), 0) == 0 ?
                ViewType.AVERAGE_SCORE : ViewType.SCORE_RATE;
    }

    private static final String knowledgeKeyPrefix = "key_paper_analysis_knowledge_";

    public static void saveKnowledgeViewType(ViewType type) {
        SharedPrefsUtils.putInt2(knowledgeKeyPrefix + GlobalVariables.getUserId(), type.ordinal());

    }

    public static ViewType loadKnowledgeViewType() {
        return SharedPrefsUtils.getInt2(knowledgeKeyPrefix + GlobalVariables.getUserId(), 0) == 0 ?
                ViewType.AVERAGE_SCORE : ViewType.SCORE_RATE;
    }
}
