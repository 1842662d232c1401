/*
 * Response body for the card-type homework detail call, which the presenter passes whole to the
 * view. All data sits under result: homework settings, question and answer resource lists, and the
 * per-question card entries in mainList, each with its own option list.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class CardTypeHomeworkDetailResponse extends BaseResponse {

    public Result result;

    public static class Result {
        public int hwType;
        public String hwTitle;
        public String hwTip;
        public boolean isOpenMark;
        public int markedQuesCount;
        // 题目
        public List<ResList> quesResList;
        // 试题
        public List<MainList> mainList;
        // 是否公布答案
        public boolean isPubAnswer;
        // 公布答案的类型
        public int answerPubType;
        // 定时公布的时间
        public long answerPubTime;
        // 答案资源
        public List<ResList> ansResList;

        /**
         * One resource entry; the same shape serves both the question list and the answer list.
         */
        public static class ResList {
            // 资源id
            public String resourceId;
            // 资源名称
            public String resourceName;
            public String resourcePath;
            public int resSize;
            // 文件类型
            public String fileType;
            public int resType;
            public int resourceType;

            public int sortOrder;
        }

        /**
         * One card entry with its type, number, option count and total score, plus per-option
         * details.
         */
        public static class MainList {
            public String type;
            public int sort;
            public int optionCount;
            public float totalScore;
            public String sortTitle;
            public boolean isObject;

            public List<OptionList> optionList;

            /**
             * Per-option detail with its own score, type, number and answer text.
             */
            public static class OptionList {
                public float score;
                public String type;
                public int sort;
                public String answer;
                public boolean isObject;
            }
        }
    }
}
