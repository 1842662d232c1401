/*
 * Carries a paper's section analysis as a two-level tree. The outer list holds one
 * PaperThemeArchiveBean per section, and each of those holds one ClassesThemeListBean per class.
 * All three types implement Serializable, so the tree can be serialized as one object. The getters
 * return the stored lists themselves, so changes made through them change this object.
 */
package com.iflytek.report.ui.classreport.paperanalysis.model;

import java.io.Serializable;
import java.util.List;

/**
 * 大题分析，由 Gson 按接口字段填充
 */
public class SectionAnalysisInfo implements Serializable {
    /**
     * Stays null until set; nothing here substitutes an empty list.
     */
    private List<PaperThemeArchiveBean> paperThemeArchive;

    public List<PaperThemeArchiveBean> getPaperThemeArchive() {
        return paperThemeArchive;
    }

    public void setPaperThemeArchive(List<PaperThemeArchiveBean> paperThemeArchive) {
        this.paperThemeArchive = paperThemeArchive;
    }

    /**
     * 一个大题：名称、涉及题号、分值与占比、年级得分率及各班情况
     */
    public static class PaperThemeArchiveBean implements Serializable {
        private String themeName;
        /**
         * Kept as strings, so labels are shown as received rather than parsed as numbers.
         */
        private List<String> dispTitle;
        /**
         * Each double defaults to 0.0 when never set, which reads the same as a real zero score.
         */
        private double standardScore;
        private double standardScoreRate;
        private double score;
        private double scoreRate;
        /**
         * One entry per class; null until set.
         */
        private List<ClassesThemeListBean> classesThemeList;

        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
        }

        public List<String> getDispTitle() {
            return dispTitle;
        }

        public void setDispTitle(List<String> dispTitle) {
            this.dispTitle = dispTitle;
        }

        public double getStandardScore() {
            return standardScore;
        }

        public void setStandardScore(double standardScore) {
            this.standardScore = standardScore;
        }

        public double getStandardScoreRate() {
            return standardScoreRate;
        }

        public void setStandardScoreRate(double standardScoreRate) {
            this.standardScoreRate = standardScoreRate;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getScoreRate() {
            return scoreRate;
        }

        public void setScoreRate(double scoreRate) {
            this.scoreRate = scoreRate;
        }

        public List<ClassesThemeListBean> getClassesThemeList() {
            return classesThemeList;
        }

        public void setClassesThemeList(List<ClassesThemeListBean> classesThemeList) {
            this.classesThemeList = classesThemeList;
        }
    

        /**
         * 一个班级在该大题上的均分和得分率
         */
        public static class ClassesThemeListBean implements Serializable {
            private String classId;
            private String className;
            /**
             * Per-class values, whereas the fields with the same names on the enclosing bean hold
             * the grade-wide figures.
             */
            private double score;
            private double scoreRate;

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            public double getScoreRate() {
                return scoreRate;
            }

            public void setScoreRate(double scoreRate) {
                this.scoreRate = scoreRate;
            }
        }
    }
}
