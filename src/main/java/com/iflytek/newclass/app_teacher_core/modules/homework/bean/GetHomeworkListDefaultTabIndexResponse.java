/*
 * Response for the first load of the homework list: a default tab index alongside the first page
 * of homework entries. Each entry carries release, start and end times, head counts for correction
 * and revision states, two jump flags, a type descriptor and the classes it was assigned to. The
 * entry shape repeats the one in GetHomeworkListResponse field for field, but its nested classes
 * are separate types, so values cannot be assigned across the two without copying.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业列表第一页和默认选中的标签（1 待发布，2 进行中，3 已截止）
 */
public class GetHomeworkListDefaultTabIndexResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * A missing value reads as 0, which lies outside the tab numbers 1 to 3, so it can be told
         * apart from a real choice.
         */
        private int defaultTabIndex;

        public int getDefaultTabIndex() {
            return defaultTabIndex;
        }

        /**
         * Null when the JSON omits it; nothing here replaces it with an empty list.
         */
        private List<HomeworkListBean> homeworkList;

        public List<HomeworkListBean> getHomeworkList() {
            return homeworkList;
        }

        public static class HomeworkListBean {

            private String id;
            private String name;
            private long releaseTime;
            private long startTime;
            private long endTime;
            /**
             * The counts are plain ints defaulting to 0; no relation between them, such as
             * submittedCount staying within peopleCount, is checked here.
             */
            private int peopleCount;
            private int notCorrectedCount;
            private int aiCorrectedCount;
            /**
             * AI correction is split into two counters, done and still running, kept apart from
             * notCorrectedCount.
             */
            private int aiCorrectingCount;
            private int submittedCount;
            private int alreadyReviseCount;
            private int needReviseCount;
            /**
             * Both jump flags are stored as sent and read as false when the key is absent.
             */
            private boolean canJumpCorrection;
            private boolean canJumpReport;
            private HomeworkTypeInfoBean homeworkTypeInfo;
            /**
             * Declared as ArrayList rather than List, so the getter hands back a concrete
             * ArrayList that can go where that type is required.
             */
            private ArrayList<ClassListBean> classList;
            /**
             * An int rather than a boolean; this class gives its values no meaning.
             */
            private int groupHomework;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public long getReleaseTime() {
                return releaseTime;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public int getPeopleCount() {
                return peopleCount;
            }

            public int getNotCorrectedCount() {
                return notCorrectedCount;
            }

            public int getAiCorrectedCount() {
                return aiCorrectedCount;
            }

            public int getAiCorrectingCount() {
                return aiCorrectingCount;
            }

            public int getSubmittedCount() {
                return submittedCount;
            }

            public int getAlreadyReviseCount() {
                return alreadyReviseCount;
            }

            public int getNeedReviseCount() {
                return needReviseCount;
            }

            public boolean isCanJumpCorrection() {
                return canJumpCorrection;
            }

            public boolean isCanJumpReport() {
                return canJumpReport;
            }

            public HomeworkTypeInfoBean getHomeworkTypeInfo() {
                return homeworkTypeInfo;
            }

            public ArrayList<ClassListBean> getClassList() {
                return classList;
            }

            public int getGroupHomework() {
                return groupHomework;
            }

            public static class HomeworkTypeInfoBean {

                /**
                 * JSON key code is bound to codeX by the annotation.
                 */
                @SerializedName("code")
                private String codeX;
                private String name;

                public String getCodeX() {
                    return codeX;
                }

                public String getName() {
                    return name;
                }
            }

            public static class ClassListBean {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
