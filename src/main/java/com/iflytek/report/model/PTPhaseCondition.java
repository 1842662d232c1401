/*
 * Three-level filter tree: grades hold classes and classes hold subjects, each level with a check
 * flag for its selection state. The flags are independent booleans; nothing here keeps a grade's
 * flag in step with its classes or a class's flag with its subjects, so code that ticks one level
 * must update the others itself. All lists and strings are null until set, and flags start false.
 */
package com.iflytek.report.model;

import java.util.List;

/**
 * 精准教学筛选条件：年级-班级-学科
 */
public class PTPhaseCondition {
    /**
     * Top of the tree; null until set.
     */
    private List<GradesBean> grades;

    public List<GradesBean> getGrades() {
        return grades;
    }

    public void setGrades(List<GradesBean> grades) {
        this.grades = grades;
    }

    /**
     * 年级
     */
    public static class GradesBean {
        private String gradeCode;
        private String gradeName;
        /**
         * Kept alongside the grade code; these classes never read or check it.
         */
        private String phaseCode;
        /**
         * Starts false; setting it does not change the check flags of the classes below.
         */
        private boolean check;
        private List<ClassesBean> classes;

        public String getGradeCode() {
            return gradeCode;
        }

        public void setGradeCode(String gradeCode) {
            this.gradeCode = gradeCode;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getPhaseCode() {
            return phaseCode;
        }

        public void setPhaseCode(String phaseCode) {
            this.phaseCode = phaseCode;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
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
             * This ClassesBean, nested under GradesBean, is a separate type from
             * GradeClassBean.ClassesBean, so imports must name the right one.
             */
            private String classCode;
            private String className;
            /**
             * Independent of the parent grade's flag and of its subjects' flags.
             */
            private boolean check;
            private List<SubjectsBean> subjects;

            public String getClassCode() {
                return classCode;
            }

            public void setClassCode(String classCode) {
                this.classCode = classCode;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public List<SubjectsBean> getSubjects() {
                return subjects;
            }

            public void setSubjects(List<SubjectsBean> subjects) {
                this.subjects = subjects;
            }
        

            /**
             * 学科
             */
            public static class SubjectsBean {
                /**
                 * Leaf level with no children: only code, name and the check flag.
                 */
                private String subjectCode;
                private String subjectName;
                /**
                 * Starts false; clearing it leaves the class above unchanged.
                 */
                private boolean check;

                public String getSubjectCode() {
                    return subjectCode;
                }

                public void setSubjectCode(String subjectCode) {
                    this.subjectCode = subjectCode;
                }

                public String getSubjectName() {
                    return subjectName;
                }

                public void setSubjectName(String subjectName) {
                    this.subjectName = subjectName;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}
