/*
 * Holds one answer card report item: a score rate and two counts, an objective result with each
 * student's answer, subjective results with per-student resources, and a list of score ranges.
 * Nested static bean classes mirror the nested objects and lists, and each list stays null until
 * its setter runs. The model only stores values and computes nothing, so agreement between the
 * counts and the list sizes rests on whoever fills it.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card_report.model;

import java.util.List;

public class AnswerModel {
    /**
     * Kept as given; nothing here scales or rounds it, so whether it is a fraction or a percentage
     * depends on the source.
     */
    private double scoreRate;
    /**
     * correctedCount and answererCount are independent ints; no check keeps the corrected count at
     * or below the answerer count.
     */
    private int correctedCount;
    private int answererCount;
    /**
     * A single object, not a list, holding the objective side of the report.
     */
    private ObjResultBean objResult;
    private List<SubResultBean> subResult;
    /**
     * Score ranges reuse the code and name pair of SubCodeBean instead of a type of their own.
     */
    private List<SubCodeBean> scoreRange;

    /**
     * Objective result: the question type, an answer count, the reference answer string and each
     * student's answer.
     */
    public static class ObjResultBean {
        private String questionType;
        /**
         * Stored separately from stuList, so it need not equal stuList.size().
         */
        private int answerCount;
        private String answer;
        private List<StuListBean> stuList;

        /**
         * One student's name paired with that student's answer string.
         */
        public static class StuListBean {
            private String userName;
            private String stuAnswer;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getStuAnswer() {
                return stuAnswer;
            }

            public void setStuAnswer(String stuAnswer) {
                this.stuAnswer = stuAnswer;
            }
        }

        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public List<StuListBean> getStuList() {
            return stuList;
        }

        public void setStuList(List<StuListBean> stuList) {
            this.stuList = stuList;
        }
    }

    /**
     * Subjective result for one student: a code, the student name, an int answer flag and that
     * student's resource list.
     */
    public static class SubResultBean {
        private int code;
        private String userName;
        private int answerFlag;
        private List<StuHwResBean> stuHwRes;

        /**
         * One resource entry made of a sort order and a path.
         */
        public static class StuHwResBean {
            /**
             * Kept as a String, so sorting by it as text puts "10" before "2"; numeric order needs
             * a parse first.
             */
            private String sortOrder;
            private String resourcePath;

            public String getSortOrder() {
                return sortOrder;
            }

            public void setSortOrder(String sortOrder) {
                this.sortOrder = sortOrder;
            }

            public String getResourcePath() {
                return resourcePath;
            }

            public void setResourcePath(String resourcePath) {
                this.resourcePath = resourcePath;
            }
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getAnswerFlag() {
            return answerFlag;
        }

        public void setAnswerFlag(int answerFlag) {
            this.answerFlag = answerFlag;
        }

        public List<StuHwResBean> getStuHwRes() {
            return stuHwRes;
        }

        public void setStuHwRes(List<StuHwResBean> stuHwRes) {
            this.stuHwRes = stuHwRes;
        }
    }

    /**
     * Code and display name pair, the element type of scoreRange.
     */
    public static class SubCodeBean {
        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public double getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(double scoreRate) {
        this.scoreRate = scoreRate;
    }

    public int getCorrectedCount() {
        return correctedCount;
    }

    public void setCorrectedCount(int correctedCount) {
        this.correctedCount = correctedCount;
    }

    public int getAnswererCount() {
        return answererCount;
    }

    public void setAnswererCount(int answererCount) {
        this.answererCount = answererCount;
    }

    public ObjResultBean getObjResult() {
        return objResult;
    }

    public void setObjResult(ObjResultBean objResult) {
        this.objResult = objResult;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this model.
     */
    public List<SubResultBean> getSubResult() {
        return subResult;
    }

    public void setSubResult(List<SubResultBean> subResult) {
        this.subResult = subResult;
    }

    public List<SubCodeBean> getScoreRange() {
        return scoreRange;
    }

    public void setScoreRange(List<SubCodeBean> scoreRange) {
        this.scoreRange = scoreRange;
    }
}
