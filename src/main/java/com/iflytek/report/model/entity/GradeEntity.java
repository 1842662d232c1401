/*
 * Models a grade with a selection flag and a list of ClassEntity rows, each row holding its own
 * gradeId, an all marker and a checked flag. Grade selection and class checks are separate
 * booleans, and setting one never updates the others, so callers keep them in step.
 */
package com.iflytek.report.model.entity;

import java.util.List;

/**
 * 发布练习时可选的年级及其班级
 */
public class GradeEntity {
    private String gradeId;
    private String gradeName;
    private boolean selected;
    /**
     * Stored by reference; null until setClasses runs.
     */
    private List<ClassEntity> classes;

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ClassEntity> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassEntity> classes) {
        this.classes = classes;
    }

    /**
     * 年级下的班级；all 为“全部班级”项
     */
    public static class ClassEntity {
        private String classId;
        private String className;
        /**
         * Set separately from the parent GradeEntity's gradeId; nothing here checks that the two
         * match.
         */
        private String gradeId;
        /**
         * Marks a row that stands for the whole grade; nothing here checks that a list holds at
         * most one such row or that its checked state matches the other rows.
         */
        private boolean all;
        private boolean checked;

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

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public boolean isAll() {
            return all;
        }

        public void setAll(boolean all) {
            this.all = all;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
