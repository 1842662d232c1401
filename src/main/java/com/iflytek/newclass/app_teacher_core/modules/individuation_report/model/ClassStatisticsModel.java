/*
 * Pairs a styled SpannableStringBuilder with a title string; both fields are public and the
 * constructor stores the given references.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model;

import android.text.SpannableStringBuilder;

public class ClassStatisticsModel {
    public SpannableStringBuilder spannableStringBuilder;
    public String titleName;

    public ClassStatisticsModel(SpannableStringBuilder spannableStringBuilder, String titleName) {
        this.spannableStringBuilder = spannableStringBuilder;
        this.titleName = titleName;
    }
}
