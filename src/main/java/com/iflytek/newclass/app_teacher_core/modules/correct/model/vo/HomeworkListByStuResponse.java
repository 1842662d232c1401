/*
 * Response body that splits a homework's students into four lists by correction state:
 * uncorrected, correcting, corrected and AI-correcting. All four lists use the StuCorrectInfoList
 * entry type, which holds ids, name, score, status codes, revise count and flags.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class HomeworkListByStuResponse extends BaseResponse {
    public Result result;

    public static class Result {
        public List<StuCorrectInfoList> stuUncorrectInfoList;
        public List<StuCorrectInfoList> stuCorrectingInfoList;
        public List<StuCorrectInfoList> stuCorrectedInfoList;
        public List<StuCorrectInfoList> stuAICorrectingInfoList;

        public static class StuCorrectInfoList {
            /**
             * isCommit, isAdopt and isAiCorrect are ints rather than booleans.
             */
            public int isCommit;
            public int reviseStatus;
            public double stuScore;
            public String stuHwId;
            public String studentId;
            public String studentName;
            public int correctStatus;
            public int reviseNum;
            public int isAdopt;
            public int isAiCorrect;
        }
    }
}
