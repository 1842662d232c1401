/*
 * Read-only nesting of result, grades, classes and students, with ids and names throughout and int
 * statuses at the class and student levels. No setters or constructors exist, so every level is
 * filled from outside or stays null, and every list getter can return null. The shape matches the
 * group-student and class-student responses field for field. Each of those declares its own nested
 * types, so an instance of one cannot be passed where another is expected.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 移除分组学生失败时返回的学生，按年级、班级列出
 */
public class DeleteGroupStudentResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<GradeListBean> gradeList;

        public List<GradeListBean> getGradeList() {
            return gradeList;
        }

        public static class GradeListBean {

            private String gradeId;
            private String name;
            private List<ClazzListBean> clazzList;

            public String getGradeId() {
                return gradeId;
            }

            public String getName() {
                return name;
            }

            public List<ClazzListBean> getClazzList() {
                return clazzList;
            }

            public static class ClazzListBean {

                private String clazzId;
                private String name;
                /**
                 * Class status and the statuses of its students are separate ints; this class does
                 * not derive one from the other.
                 */
                private int status;
                private List<StudentListBean> studentList;

                public String getClazzId() {
                    return clazzId;
                }

                public String getName() {
                    return name;
                }

                public int getStatus() {
                    return status;
                }

                public List<StudentListBean> getStudentList() {
                    return studentList;
                }

                /**
                 * A distinct type from the student type in the add response, even though the
                 * fields match.
                 */
                public static class StudentListBean {

                    private String studentId;
                    private String name;
                    private int status;

                    public String getStudentId() {
                        return studentId;
                    }

                    public String getName() {
                        return name;
                    }

                    public int getStatus() {
                        return status;
                    }
                }
            }
        }
    }
}
