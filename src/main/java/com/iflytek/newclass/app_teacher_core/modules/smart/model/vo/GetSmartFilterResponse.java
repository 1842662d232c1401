/*
 * Reply to the filter request made by SmartQuestionPresenter.loadFilters, which passes the whole
 * response to the view's onFilterLoaded. The payload sits in a nested ResultBean holding five
 * separate lists of SmartFilterModel. Any list left unset reads as null rather than as an empty
 * list.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;
import com.iflytek.newclass.app_teacher_core.modules.smart.model.SmartFilterModel;

import java.util.List;

public class GetSmartFilterResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Declared static, so it needs no enclosing GetSmartFilterResponse instance to be created or
     * filled in.
     */
    public static class ResultBean {


        /**
         * Each setter stores the list it is given without copying it, so any caller holding the
         * same List sees later changes made to it.
         */
        private List<SmartFilterModel> themesList;
        private List<SmartFilterModel> inspectList;
        private List<SmartFilterModel> discourseList;
        private List<SmartFilterModel> gradeList;
        private List<SmartFilterModel> provinceList;

        public List<SmartFilterModel> getThemesList() {
            return themesList;
        }

        public void setThemesList(List<SmartFilterModel> themesList) {
            this.themesList = themesList;
        }

        public List<SmartFilterModel> getInspectList() {
            return inspectList;
        }

        public void setInspectList(List<SmartFilterModel> inspectList) {
            this.inspectList = inspectList;
        }

        public List<SmartFilterModel> getDiscourseList() {
            return discourseList;
        }

        public void setDiscourseList(List<SmartFilterModel> discourseList) {
            this.discourseList = discourseList;
        }

        public List<SmartFilterModel> getGradeList() {
            return gradeList;
        }

        public void setGradeList(List<SmartFilterModel> gradeList) {
            this.gradeList = gradeList;
        }

        public List<SmartFilterModel> getProvinceList() {
            return provinceList;
        }

        public void setProvinceList(List<SmartFilterModel> provinceList) {
            this.provinceList = provinceList;
        }
    }

}
