/*
 * Models the detail-list response as nested beans. result holds one ResultBean per student
 * homework, and each ResultBean has a mainList of MainListBean entries. Each of those has an
 * optionList of OptionListBean entries, and each option has an answerResList of attached
 * resources. Only ids, scores, flags and sort fields have concrete types; every other field is
 * declared Object, so code reading one must check its runtime type and cast it.
 */
package com.iflytek.module_mark_homework.modules.checkhome.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class StudentHomeworkDetailListResponse extends BaseResponse {

    public List<ResultBean> result;

    public static class ResultBean {
        public Object ansResList;
        public Object audioTime;
        public Object classModelList;
        public Object comment;
        public Object commentAudio;
        public Object commentPic;
        public Object commitTime;
        public Object completedQuestionCount;
        /**
         * correctStatus and isCommit are ints, so they read 0 when left unset.
         */
        public int correctStatus;
        public Object correctTime;
        public Object correctUserId;
        public Object costTime;
        public Object createTime;
        public Object finishTime;
        public String hwId;
        public Object hwTitle;
        public Object hwType;
        public Object isCollection;
        public int isCommit;
        public Object isJustObject;
        public Object isOver;
        public Object isRedo;
        public Object isShare;
        public Object picture;
        public Object practiceTimes;
        public Object quesResList;
        public Object reviseNum;
        public Object reviseStatus;
        public String stuHwId;
        public Object stuHwResList;
        public Object stuObjScore;
        /**
         * stuScore is a double here but a float in OptionListBean, so arithmetic that mixes the
         * two widens to double.
         */
        public double stuScore;
        public Object stuSubScore;
        public String studentId;
        public Object subjectCode;
        public String teacherId;
        public Object totalScore;
        public Object updateTime;
        public List<MainListBean> mainList;

        /**
         * One entry of mainList. quesCount and sort are its only int fields, and halfScore is its
         * only double.
         */
        public static class MainListBean {
            public Object blankCount;
            public Object childType;
            public double halfScore;
            public String id;
            public Object isObject;
            public Object optionCount;
            public Object optionScore;
            public int quesCount;
            public String questionId;
            public int sort;
            public Object sortNum;
            public Object source;
            public Object sourceAnchorQuestionIds;
            public Object sourceQuestionId;
            public Object spokenLanguageType;
            public Object stuQuestionId;
            public Object stuScore;
            public Object studentId;
            public Object totalScore;
            public Object type;
            public List<OptionListBean> optionList;

            /**
             * One entry of optionList. Its isCorrected, resultType, stuScore and score fields are
             * named like the is_corrected, result_type, stu_score and score fields that
             * MarkTopicAdapter uses to style topics.
             */
            public static class OptionListBean {
                public Object answer;
                public int answerFlag;
                /**
                 * sortNum is a String here, while sort beside it is an int.
                 */
                public String sortNum;
                public String stuQuestionId;
                public float stuScore;

                public float score;
                public int sort;
                public Object type;
                public Object costTime;
                public Object isSubmitted;
                public Object source;
                public Object sourceAnchorQuestionIds;
                public Object sourceQuestionId;
                public Object isShare;
                public Object isCollect;
                /**
                 * isCorrected is a primitive boolean, so an unset value reads false rather than
                 * null.
                 */
                public boolean isCorrected;
                public Object isNote;
                public Object studentId;
                public Object childType;

                //具体的子题号
                public String id;
                public Object isObject;
                //学生作答情况
                public Object stuAnswer;
                public Object comment;
                public Object isRight;
                public Object reviseCount;
                /**
                 * reviseScore is a double and reviseStatus is an int; both default to 0.
                 */
                public double reviseScore;
                public int reviseStatus;
                public Object isRevise;
                public List<AnswerResListBean> answerResList;
                public int resultType;
                public Object parentQuestionId;
                public Object mainId;


                /**
                 * One attached resource of an option. resourceType and totalTime are ints, and
                 * every other field is a String, including sortOrder and thumbCount.
                 */
                public static class AnswerResListBean {
                    public String convertStatus;
                    public String resExtensionName;
                    public String resourceId;
                    public String resourceName;
                    public String resourcePath;
                    public int resourceType;
                    public String sortOrder;
                    public String thumbCount;
                    public int totalTime;
                }
            }
        }
    }
}
