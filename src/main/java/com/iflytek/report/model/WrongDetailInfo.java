/*
 * Models a wrong-question detail result: a publish flag, a total count and a list of question
 * entries. Each entry carries its rates, content, source, accessories and material, plus an
 * analysis block with answer, analysis, section and knowledge strings. WrongDetailInfo owns the
 * list, and each WrongDetailBean owns one AnalyContentBean. Two booleans, open and selected, live
 * on each entry and start false. Most getters hand back the stored reference, so null stays null;
 * the knowledge list is the one exception.
 */
package com.iflytek.report.model;

import com.iflytek.app.framework.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class WrongDetailInfo extends BaseBean {

    /**
     * Kept as an int rather than a boolean, and the class places no limit on which values it may
     * hold.
     */
    private int isPublish;
    /**
     * Set independently of wrongDeatil, so nothing keeps it equal to that list's size; for
     * example, a totalSize of 50 can sit beside a list of 10 entries.
     */
    private int totalSize;
    /**
     * Null until setWrongDeatil is called, and getWrongDeatil returns it as is, so callers must
     * handle null.
     */
    private List<WrongDetailBean> wrongDeatil;

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public List<WrongDetailBean> getWrongDeatil() {
        return wrongDeatil;
    }

    public void setWrongDeatil(List<WrongDetailBean> wrongDeatil) {
        this.wrongDeatil = wrongDeatil;
    }

    public static class WrongDetailBean extends BaseBean {

        private String categoryCode;
        private String categoryName;
        private String classRate;
        private String gradeRate;
        private String quesContent;
        private String questionId;
        private String sourceName;
        private AnalyContentBean analyContent;
        /**
         * Both flags start false and are changed only through setOpen and setSelected, independent
         * of the question data.
         */
        private boolean isOpen = false;
        private boolean isSelected = false;
        /**
         * Declared as ArrayList rather than List, so setAccessories accepts only an ArrayList; the
         * field may be null.
         */
        private ArrayList<Accessorie> accessories;
        private String material;
        private String code;

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuesContent() {
            return quesContent;
        }

        public void setQuesContent(String quesContent) {
            this.quesContent = quesContent;
        }

        public AnalyContentBean getAnalyContent() {
            return analyContent;
        }

        public void setAnalyContent(AnalyContentBean analyContent) {
            this.analyContent = analyContent;
        }

        public String getClassRate() {
            return classRate;
        }

        public void setClassRate(String classRate) {
            this.classRate = classRate;
        }

        public String getGradeRate() {
            return gradeRate;
        }

        public void setGradeRate(String gradeRate) {
            this.gradeRate = gradeRate;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public ArrayList<Accessorie> getAccessories() {
            return accessories;
        }

        public void setAccessories(ArrayList<Accessorie> accessories) {
            this.accessories = accessories;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public static class AnalyContentBean extends BaseBean {

            private String answer;
            private String analysics;
            private String section;
            private List<String> knowledge;

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getAnalysics() {
                return analysics;
            }

            public void setAnalysics(String analysics) {
                this.analysics = analysics;
            }

            public String getSection() {
                return section;
            }

            public void setSection(String section) {
                this.section = section;
            }

            public List<String> getKnowledge() {
                // When knowledge is null, this returns a new empty ArrayList on every call, so
                // items added to that result are lost. After add("x") the field is still null, and
                // the next call again gives an empty list. Once the field is set, the stored list
                // itself is returned and changes to it show in the bean.
                return null == knowledge ? new ArrayList<String>() : knowledge;
            }

            public void setKnowledge(List<String> knowledge) {
                this.knowledge = knowledge;
            }
        }
    }
}
