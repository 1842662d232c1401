/*
 * Callback that receives the exam report menu the user selected.
 */
package com.iflytek.report.ui.interaction;

import com.iflytek.report.model.ExamReportMenu;

public interface MenuSelectListener {
    void onMenuSelected(ExamReportMenu menu);
}
