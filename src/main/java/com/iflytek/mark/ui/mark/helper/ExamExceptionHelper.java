/*
 * Extends topic submission to report a paper exception. It reuses the parent's parameters and adds
 * the exception type, exam id, subject code and a keep flag.
 */
package com.iflytek.mark.ui.mark.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.iflytek.app.framework.project.asynchttp.RequestParams;

/**
 * 试卷问题帮助类
 */
public class ExamExceptionHelper extends CommitTopicHelper {

    private int exceptionType = 0;
    private String subjectCode = null;
    private String examId = null;
    private boolean isArbitration = false;
    // 选项下标对应的异常类型
    private static final int[] SUBJECT_ORDER = {
        4, 1, 3, 2, 5, 6, 0
    };

    public ExamExceptionHelper(Activity activity) {
        super(activity);
    }

    public void setExamInfo(String examId, String subjectCode, boolean isArbitration) {
        this.examId = TextUtils.isEmpty(examId) ? "" : examId;
        this.subjectCode = TextUtils.isEmpty(subjectCode) ? "" : subjectCode;
        this.isArbitration = isArbitration;
    }

    public void setExceptionType(int index) {
        // Clearing the picture makes the parent choose the no-file endpoint and skip the pic1
        // upload.
        setPicture(null);
        // An out-of-range index falls back to the entry at index 1, so both -1 and 7 give the
        // value 1.
        if (index < 0 || index >= SUBJECT_ORDER.length) {
            exceptionType = SUBJECT_ORDER[1];
        } else {
            exceptionType = SUBJECT_ORDER[index];
        }
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("keep", true);
        params.put("exceptionType", exceptionType);
        params.put("examId", examId);
        params.put("subjectCode", subjectCode);
        // Puts isArbitration again, this time with the value from setExamInfo instead of the
        // parent's field.
        params.put("isArbitration", isArbitration);
        setMothedType(MethodType.POST);
        return params;
    }
}
