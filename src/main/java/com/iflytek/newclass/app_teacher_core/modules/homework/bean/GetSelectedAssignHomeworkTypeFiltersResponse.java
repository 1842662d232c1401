/*
 * Response holding a single chosen phase and a single chosen subject, each as a code and name
 * pair, rather than the lists of the selectable-filters response. Both code fields bind the JSON
 * key code to codeX.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

/**
 * 已选择的布置作业筛选类型（学段、学科）
 */
public class GetSelectedAssignHomeworkTypeFiltersResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Either object is null if the JSON omits it, so check it before reading codeX or name.
         */
        private PhaseInfoBean phaseInfo;
        private SubjectInfoBean subjectInfo;

        public PhaseInfoBean getPhaseInfo() {
            return phaseInfo;
        }

        public SubjectInfoBean getSubjectInfo() {
            return subjectInfo;
        }

        public static class PhaseInfoBean {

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

        public static class SubjectInfoBean {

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
