package com.iflytek.report.ui.classreport.paperanalysis.model;

/**
 * 显示方式
 */
public enum ViewType {
    /**
     * ViewTypePreferences persists these ordinals, and a stored 0 means AVERAGE_SCORE, so it must
     * stay first.
     */
    AVERAGE_SCORE,//平均分
    SCORE_RATE,//得分率
}
