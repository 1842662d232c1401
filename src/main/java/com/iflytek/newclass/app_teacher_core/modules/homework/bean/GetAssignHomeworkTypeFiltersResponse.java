/*
 * Nested response of phases, each with its own subject list, where both levels carry a selected
 * flag. At both levels the JSON key code is bound to the field codeX through SerializedName, so it
 * is read with getCodeX. Lists are null when the JSON leaves them out.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 可选择的布置作业筛选类型：学段及其学科，带已选中标记
 */
public class GetAssignHomeworkTypeFiltersResponse extends BaseResponse {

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
             * The wire name stays code because of the annotation; renaming the field is harmless,
             * but dropping the annotation would make Gson look for codeX instead.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            private boolean isSelected;
            private List<SubjectListBean> subjectList;

            public String getCodeX() {
                return codeX;
            }

            public String getName() {
                return name;
            }

            /**
             * Getter for the field isSelected; with no annotation Gson matches the field by its
             * name, so the JSON key must be isSelected.
             */
            public boolean isIsSelected() {
                return isSelected;
            }

            public List<SubjectListBean> getSubjectList() {
                return subjectList;
            }

            public static class SubjectListBean {

                @SerializedName("code")
                private String codeX;
                private String name;
                private boolean isSelected;

                public String getCodeX() {
                    return codeX;
                }

                public String getName() {
                    return name;
                }

                public boolean isIsSelected() {
                    return isSelected;
                }
            }
        }
    }
}
