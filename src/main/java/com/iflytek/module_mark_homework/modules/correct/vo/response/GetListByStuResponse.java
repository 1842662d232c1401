/*
 * Models the reply to the per-student homework list query. Its result sorts students into separate
 * lists by marking and revision state. Each list holds StuInfoListBean entries with a student's
 * name and id, student homework id, score and status codes. Every class here implements
 * Serializable, so a parsed reply can be passed through Java serialization as a whole.
 */
package com.iflytek.module_mark_homework.modules.correct.vo.response;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetListByStuResponse extends BaseResponse implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Getters return the stored list itself, so changes made through them alter this bean. A list
     * stays null until it is set.
     */
    public static class ResultBean implements Serializable {
        /**
         * Declared as ArrayList, unlike the List-typed lists below, so its setter accepts only an
         * ArrayList.
         */
        private ArrayList<StuInfoListBean> stuCorrectingInfoList;
        private List<StuInfoListBean> stuCorrectedInfoList;
        private List<StuInfoListBean> revisingList;
        private List<StuInfoListBean> revisePassList;
        private List<StuInfoListBean> revisedList;
        /**
         * These two lists are public fields with no accessors, read and written directly.
         */
        public ArrayList<StuInfoListBean> aiCorrectingInfoList;
        public ArrayList<StuInfoListBean> stuUncorrectInfoList;

        public ArrayList<StuInfoListBean> getStuCorrectingInfoList() {
            return stuCorrectingInfoList;
        }

        public void setStuCorrectingInfoList(
            ArrayList<StuInfoListBean> stuCorrectingInfoList) {
            this.stuCorrectingInfoList = stuCorrectingInfoList;
        }

        public List<StuInfoListBean> getStuCorrectedInfoList() {
            return stuCorrectedInfoList;
        }

        public void setStuCorrectedInfoList(
            List<StuInfoListBean> stuCorrectedInfoList) {
            this.stuCorrectedInfoList = stuCorrectedInfoList;
        }

        public List<StuInfoListBean> getRevisingList() {
            return revisingList;
        }

        public void setRevisingList(List<StuInfoListBean> revisingList) {
            this.revisingList = revisingList;
        }

        public List<StuInfoListBean> getRevisePassList() {
            return revisePassList;
        }

        public void setRevisePassList(List<StuInfoListBean> revisePassList) {
            this.revisePassList = revisePassList;
        }

        public List<StuInfoListBean> getRevisedList() {
            return revisedList;
        }

        public void setRevisedList(List<StuInfoListBean> revisedList) {
            this.revisedList = revisedList;
        }

        /**
         * Status values are raw int codes. isAdopt, reviseStatus and reviseNum are public and read
         * directly; the other fields go through accessors.
         */
        public static class StuInfoListBean implements Serializable {

            private String studentName;
            private String studentId;
            private int correctStatus;
            private String stuHwId;
            /**
             * Kept as a double, so fractional scores are preserved.
             */
            private double stuScore;
            /**
             * isCommit is exposed as its raw int code; no boolean helper converts it.
             */
            private int isCommit;
            public int reviseStatus;
            public int isAdopt;
            public int reviseNum;

            /**
             * True only when the isAdopt field equals 1; a 0 or any other code gives false. The
             * method shares its name with the field, which Java allows.
             */
            public boolean isAdopt() {
                return isAdopt == 1;
            }

            public String getStuHwId() {
                return stuHwId;
            }

            public void setStuHwId(String stuHwId) {
                this.stuHwId = stuHwId;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public int getIsCommit() {
                return isCommit;
            }

            public void setIsCommit(int isCommit) {
                this.isCommit = isCommit;
            }

            public int getCorrectStatus() {
                return correctStatus;
            }

            public void setCorrectStatus(int correctStatus) {
                this.correctStatus = correctStatus;
            }

            public double getStuScore() {
                return stuScore;
            }

            public void setStuScore(double stuScore) {
                this.stuScore = stuScore;
            }
        }
    }
}
