/*
 * Response body for the homework-draft query: a result wrapping one assignment-info object that
 * carries subject, phase and grade codes, display flags, the title, the grade list with its
 * classes, and topic-count limits. The nested static classes mirror the JSON nesting, so callers
 * must null-check each level; PublishWorkPresenter only checks that result is non-null before
 * handing the whole response to the view.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.publish_work.model.PublishWorkClassBean;

import java.util.List;

public class DraftResponse extends BaseResponse {
    // 查询作业草稿
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * With Gson, the field name homeworkAssignInfo is the JSON key, while the accessors are named
     * getInfoBean and setInfoBean, so renaming the field changes what gets parsed.
     */
    public static class ResultBean {
        private HomeworkAssignInfoBean homeworkAssignInfo;

        public HomeworkAssignInfoBean getInfoBean() {
            return homeworkAssignInfo;
        }

        public void setInfoBean(HomeworkAssignInfoBean bean) {
            this.homeworkAssignInfo = bean;
        }

    }

    /**
     * The first four fields are public and readable directly as well as through getters; booleans
     * stay false and strings stay null when the server omits them.
     */
    public static class HomeworkAssignInfoBean {
        public boolean isShowFullCredit;
        public String subjectCode;
        public String phaseCode;
        public String gradeCode;
        private boolean isShowAnswerPubWay; // 是否展示批改后公布答案
        private String homeworkTitle;
        private boolean haveEnglishComposition;
        private boolean isShowRevise;
        /**
         * May be null when absent from the response; each GradeBean carries its own list of
         * classes.
         */
        private List<GradeBean> gradeList;
        private String homeWorkTypeCode; // 快学类型
        private StuShowTopicInfo showTopicInfo;//作业类型对应允许布置的题目数量

        public StuShowTopicInfo getShowTopicInfo() {
            return showTopicInfo;
        }

        public void setShowTopicInfo(StuShowTopicInfo showTopicInfo) {
            this.showTopicInfo = showTopicInfo;
        }

        public String getHomeWorkTypeCode() {
            return homeWorkTypeCode;
        }

        public void setHomeWorkTypeCode(String homeWorkTypeCode) {
            this.homeWorkTypeCode = homeWorkTypeCode;
        }

        public boolean isShowRevise() {
            return isShowRevise;
        }

        public void setShowRevise(boolean showRevise) {
            isShowRevise = showRevise;
        }


        public boolean isHaveEnglishComposition() {
            return haveEnglishComposition;
        }

        public void setHaveEnglishComposition(boolean haveEnglishComposition) {
            this.haveEnglishComposition = haveEnglishComposition;
        }

        public String getHomeworkTitle() {
            return homeworkTitle;
        }

        public void setHomeworkTitle(String homeworkTitle) {
            this.homeworkTitle = homeworkTitle;
        }

        public List<GradeBean> getGradeList() {
            return gradeList;
        }

        public void setGradeList(List<GradeBean> gradeList) {
            this.gradeList = gradeList;
        }

        public boolean isShowAnswerPubWay() {
            return isShowAnswerPubWay;
        }

        public void setShowAnswerPubWay(boolean showAnswerPubWay) {
            isShowAnswerPubWay = showAnswerPubWay;
        }

        public String getSubjectCode() {
            return subjectCode;
        }

        public void setSubjectCode(String subjectCode) {
            this.subjectCode = subjectCode;
        }

        public String getPhaseCode() {
            return phaseCode;
        }

        public void setPhaseCode(String phaseCode) {
            this.phaseCode = phaseCode;
        }

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        /**
         * Topic-count limits for the homework type; ints left unset read as 0, so a missing
         * maxTopicNum cannot be told apart from an explicit zero.
         */
        public static class StuShowTopicInfo{
            private String showText;
            private int maxTopicNum;
            private int minTopicNum;
            private int defTopicNum;

            public String getShowText() {
                return showText;
            }

            public void setShowText(String showText) {
                this.showText = showText;
            }

            public int getMaxTopicNum() {
                return maxTopicNum;
            }

            public void setMaxTopicNum(int maxTopicNum) {
                this.maxTopicNum = maxTopicNum;
            }

            public int getMinTopicNum() {
                return minTopicNum;
            }

            public void setMinTopicNum(int minTopicNum) {
                this.minTopicNum = minTopicNum;
            }

            public int getDefTopicNum() {
                return defTopicNum;
            }

            public void setDefTopicNum(int defTopicNum) {
                this.defTopicNum = defTopicNum;
            }
        }

        public static class GradeBean {
            /**
             * Binds the JSON key "code" to codeX, so the Java name can differ from the key without
             * breaking parsing.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            private boolean isShowAiSwitch;
            private List<PublishWorkClassBean> classList;

            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * The flag is per grade, whereas SelectClassesBean keeps a single AI choice for the
             * whole selection.
             */
            public boolean isIsShowAiSwitch() {
                return isShowAiSwitch;
            }

            public void setIsShowAiSwitch(boolean isShowAiSwitch) {
                this.isShowAiSwitch = isShowAiSwitch;
            }

            public List<PublishWorkClassBean> getClassList() {
                return classList;
            }

            public void setClassList(List<PublishWorkClassBean> classList) {
                this.classList = classList;
            }

        }


    }
}
