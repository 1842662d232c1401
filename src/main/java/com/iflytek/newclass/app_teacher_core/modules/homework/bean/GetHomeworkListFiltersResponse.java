/*
 * Filter panel data as a tree: phases contain subjects, and each subject holds its own class list
 * and homework type list. The classes and types on offer therefore depend on which phase and
 * subject are chosen. Every code field is bound from the JSON key code onto codeX, and any list is
 * null when the JSON leaves it out.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 作业列表筛选面板：学段 → 学科 → 班级、练习类型
 */
public class GetHomeworkListFiltersResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<PhaseListBean> phaseList;

        public List<PhaseListBean> getPhaseList() {
            return phaseList;
        }

        public static class PhaseListBean {

            /**
             * JSON key code maps to codeX here and at the subject and type levels below.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            private List<SubjectListBean> subjectList;

            public String getCodeX() {
                return codeX;
            }

            public String getName() {
                return name;
            }

            public List<SubjectListBean> getSubjectList() {
                return subjectList;
            }

            /**
             * One subject under one phase; its class and type lists belong to this subject only,
             * so the same class may appear under several subjects.
             */
            public static class SubjectListBean {

                @SerializedName("code")
                private String codeX;
                private String name;
                /**
                 * Null if absent; an empty selection of classes shows up only if the server sends
                 * an empty array.
                 */
                private List<ClassListBean> classList;
                private List<HomeworkTypeListBean> homeworkTypeList;

                public String getCodeX() {
                    return codeX;
                }

                public String getName() {
                    return name;
                }

                public List<ClassListBean> getClassList() {
                    return classList;
                }

                public List<HomeworkTypeListBean> getHomeworkTypeList() {
                    return homeworkTypeList;
                }

                /**
                 * Class entry identified by id, with name kept for display.
                 */
                public static class ClassListBean {

                    private String id;
                    private String name;

                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }

                /**
                 * Exercise type offered under this subject, keyed by codeX.
                 */
                public static class HomeworkTypeListBean {

                    @SerializedName("code")
                    private String codeX;
                    private String name;

                    public String getCodeX() {
                        return codeX;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
