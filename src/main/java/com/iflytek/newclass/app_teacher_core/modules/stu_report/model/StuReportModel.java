/*
 * Holds the student report payload as plain public fields, with nested beans for per-option
 * results and per-question entries that each carry their own option list. Field names match the
 * JSON keys Gson reads, except QuestionTypeBean.codeX, which reads the key code. Fields typed
 * Object accept any JSON value, which Gson turns into a map, list, string, number or boolean; the
 * two helper methods interpret only reviseStatus.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 学生报告数据
 */
public class StuReportModel {

    /**
     * True only for reviseStatus 2; both helpers read the same field, and no single value makes
     * them both true.
     */
    public boolean needRevise() {
        return reviseStatus == 2;
    }

    /**
     * True for reviseStatus 3 or 4; 0, 1, 2 and any other value give false.
     */
    public boolean revised() {
        return reviseStatus == 3 || reviseStatus == 4;
    }

    public List<OptionRetListBean> optionRetList;
    public List<AnswerTopicListBean> answerTopicList;
    /**
     * The status read by needRevise and revised.
     */
    public int reviseStatus;
    public int isSubObj;
    public int fullScore;
    public int correctStatus;
    public double avgScore;
    public int avgTime;
    public String correctUserName;
    public String hwTitle;
    public String hwId;
    public int maxScore;
    public int minScore;
    public int hwType;
    public String stuHwId;
    public float stuObjScoreRate;
    public float stuSubScoreRate;
    public double studentScore;

    /**
     * This is close to OptionListBean, but answerFlag is Object here.
     */
    public static class OptionRetListBean {

        public String answer;
        /**
         * Declared Object, so a JSON number here arrives as a Double rather than an int; callers
         * must cast or convert before comparing.
         */
        public Object answerFlag;
        public Object childType;
        public String comment;
        public String commentAudio;
        public int commentAudioTime;
        public int costTime;
        public String id;
        public int isAdopt;
        public Object isCollect;
        public boolean isCorrected;
        public Object isNote;
        public boolean isObject;
        public boolean isRevise;
        public boolean isRight;
        public Object isShare;
        public Object isSubmitted;
        public Object mainId;
        public Object parentQuestionId;
        public int resultType;
        public int reviseCount;
        public int reviseScore;
        public int reviseStatus;
        public double score;
        public int sort;
        public int sortNum;
        public Object sortTitle;
        public Object source;
        public Object sourceAnchorQuestionIds;
        public Object sourceQuestionId;
        public Object studentId;
        public Object stuHwId;
        public String stuQuestionId;
        public double stuScore;
        public double totalScore;
        public String type;
        public String stuAnswer;
        /**
         * The element type is unspecified, so Gson fills it with generic maps, lists or primitives
         * rather than typed beans.
         */
        public List<?> answerResList;
    }

    public static class AnswerTopicListBean {

        public Object blankCount;
        public Object bookCode;
        public Object chapterCode;
        public String childType;
        public Object costTime;
        public Object editionCode;
        public boolean isObject;
        public int halfScore;
        public String id;
        public Object isCorrected;
        public Object isRight;
        public Object isSubmitted;
        public int optionCount;
        public int optionScore;
        public String questionId;
        /**
         * Nested object holding the question type's code, name and sort.
         */
        public QuestionTypeBean questionType;
        public int sort;
        public String sourceQuestionId;
        public Object spokenLanguageType;
        public double stuScore;
        public Object studentId;
        public double totalScore;
        public String type;
        public int source;
        public String stuQuestionId;
        public int resultType;
        /**
         * The options of this question, each parsed as an OptionListBean.
         */
        public List<OptionListBean> optionList;
        public int reviseStatus;
        public int quesCount;
        public Object sortTitle;
        public Object sourceAnchorQuestionIds;

        public static class QuestionTypeBean {

            /**
             * Without this annotation Gson would look for a key named codeX and leave the field
             * null.
             */
            @SerializedName(value = "code")
            public String codeX;
            public String name;
            public int sort;
        }

        /**
         * Same field names and types as OptionRetListBean except answerFlag, which is a primitive
         * int here, so a missing key leaves 0 and a value that is not a number fails the parse.
         */
        public static class OptionListBean {

            public String answer;
            public int answerFlag;
            public Object childType;
            public String comment;
            public String commentAudio;
            public int commentAudioTime;
            public int costTime;
            public String id;
            public int isAdopt;
            public Object isCollect;
            public boolean isCorrected;
            public Object isNote;
            public boolean isObject;
            public boolean isRevise;
            public boolean isRight;
            public Object isShare;
            public Object isSubmitted;
            public Object mainId;
            public Object parentQuestionId;
            public int resultType;
            public int reviseCount;
            public int reviseScore;
            public int reviseStatus;
            public double score;
            public int sort;
            public int sortNum;
            public Object sortTitle;
            public Object source;
            public Object sourceAnchorQuestionIds;
            public Object sourceQuestionId;
            public Object studentId;
            public String stuAnswer;
            public Object stuHwId;
            public String stuQuestionId;
            public double totalScore;
            public double stuScore;
            public String type;
            public List<?> answerResList;
        }
    }
}
