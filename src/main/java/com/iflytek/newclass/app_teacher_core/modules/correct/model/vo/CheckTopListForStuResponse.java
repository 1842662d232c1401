/*
 * Response body for one student's homework correction view, nested as homework, main questions,
 * sub-question options and answer resources. Result identifies the homework, student and corrector
 * and carries their status codes. Each MainList is a top-level question with scores and OptionList
 * entries. Each option carries the student's answer, its score, correction and adoption flags,
 * audio comment data and attached AnswerResList resources.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class CheckTopListForStuResponse extends BaseResponse {
    public Result result;

    public static class Result {
        public String hwId;
        public String stuHwId;
        public String teacherId;
        public String studentId;
        public String hwTitle;
        public int correctStatus;
        public int reviseStatus;
        public String correctUserId;
        public List<MainList> mainList;

        public static class MainList {

            public String stuQuestionId;
            public String id;
            public int sort;
            public String sourceQuestionId;
            /**
             * Main-question scores are double, while option scores below are float, so converting
             * between them can lose precision.
             */
            public double stuScore;
            public double totalScore;
            public String typeName;
            public List<OptionList> optionList;

            public static class OptionList {

                public String stuQuestionId;
                public String id;
                public float stuScore;
                public float score;
                public String stuAnswer;
                public int sort;
                public String sourceQuestionId;
                public int reviseStatus;
                public int resultType;
                public boolean isCorrected;
                public int isAdopt;
                public int answerFlag;
                /**
                 * Fields typed Object have no fixed type here, so callers must check the runtime
                 * type before using them.
                 */
                public Object commentAudio;
                public int commentAudioTime;
                /**
                 * sortNum is a String while sort is an int, so compare each only with values of
                 * its own type.
                 */
                public String sortNum;
                public Object mainId;
                public Object answer;
                public List<AnswerResList> answerResList;

                public static class AnswerResList {
                    public String resourceId;
                    public String resourceName;
                    public int resourceType;
                    public String resourcePath;
                    public int totalTime;
                    public Object convertStatus;
                    public String questionId;
                    public Object resExtensionName;
                    public int sortOrder;
                    public Object studentId;
                    public Object thumbCount;
                }
            }
        }
    }
}
