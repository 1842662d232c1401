/*
 * Receives the teacher's grade list, which is null when parsing failed, or a query error.
 */
package com.iflytek.mention.ui.review.callback;

import com.iflytek.mention.ui.review.model.GradeInfo;

import java.util.List;

public interface GradeCallback {
    void onGradesLoaded(List<GradeInfo> tacherGrade);

    void onGradeQueryFailed(int code, String message);
}
