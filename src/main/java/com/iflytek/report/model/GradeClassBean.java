/*
 * Two-level tree of a grade and its classes, where each level holds only string ids and names and
 * no logic.
 */
package com.iflytek.report.model;

import java.util.List;

/**
 * 老师任教的年级及班级
 */
public class GradeClassBean {
    private String gradeId;
    private String gradeName;
    /**
     * Null until set, which callers see differently from an empty list.
     */
    private List<ClassesBean> classes;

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

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    /**
     * 班级
     */
    public static class ClassesBean {
        /**
         * Static nested type, so a class entry can be created without a grade object.
         */
        private String classId;
        private String className;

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
    }
}
