/*
 * Response for adding students to a group, read only through getters: result wraps a list of
 * students, each with an id, a name and an int status.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 添加分组学生失败时返回的账号异常学生
 */
public class AddGroupStudentResponse extends BaseResponse {

    /**
     * No setter or constructor assigns it, so it is null unless filled from outside; check it
     * before reading the student list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<StudentListBean> studentList;

        public List<StudentListBean> getStudentList() {
            return studentList;
        }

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
