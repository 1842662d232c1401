/*
 * Response body holding a list of per-student homework details. Each entry has the same homework,
 * main-question and option nesting as the single-student check response, but with looser types.
 * Here result is a list, hwTitle and the main-question scores are Object, option sort is a String,
 * and answer resources are one untyped Object.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class StudentHomeworkDetailListResponse extends BaseResponse {

    public List<Result> result;

    public static class Result {
        public String hwId;
        public String stuHwId;
        public String teacherId;
        public String studentId;
        public Object hwTitle;
        public int correctStatus;
        public int reviseStatus;
        public String correctUserId;
        public List<MainList> mainList;

        public static class MainList {

            public String id;
            public String stuQuestionId;
            public int sort;
            public Object sourceQuestionId;
            /**
             * These scores have no numeric type here; check the runtime type before doing
             * arithmetic.
             */
            public Object stuScore;
            public Object totalScore;
            public String typeName;
            public List<OptionList> optionList;

            public static class OptionList {

                public String id;
                public String stuQuestionId;
                public float stuScore;
                public float score;
                public String stuAnswer;
                /**
                 * Unlike the check response, where sort is an int, sort here is a String, so
                 * numeric ordering needs parsing first.
                 */
                public String sort;
                public Object sourceQuestionId;
                public int resultType;
                public boolean isCorrected;
                public int isAdopt;
                public int reviseStatus;
                public int commentAudioTime;
                public int answerFlag;
                public Object answerResList;
                public Object commentAudio;
                public Object mainId;
            }
        }
    }
}
