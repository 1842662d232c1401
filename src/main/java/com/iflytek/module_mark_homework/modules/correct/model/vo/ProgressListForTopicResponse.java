/*
 * Response listing a homework's questions, each with its sort positions, type, full score and a
 * per-student list of answer states and scores.
 */
package com.iflytek.module_mark_homework.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class ProgressListForTopicResponse extends BaseResponse{

    public List<Result> result;

    public static class Result {
        public String questionId;
        public int sort;
        public int typeSort;
        public int questionTypeCode;
        public String questionTypeName;
        public float totalScore;
        public List<StuQuestionList> stuQuestionList;

        public static class StuQuestionList {

            public String stuHwId;
            public String isCorrected;
            public String stuQuestionId;
            public float stuScore;
            public int resultType;
            public String studentId;
            public String studentName;

            /**
             * The flag arrives as text. Only the exact value "1" counts as corrected, so null, "0"
             * or "true" all give false.
             */
            public boolean isCorrected() {
                return "1".equals(isCorrected);
            }
        }
    }
}
