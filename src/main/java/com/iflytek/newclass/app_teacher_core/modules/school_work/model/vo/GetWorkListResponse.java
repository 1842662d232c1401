/*
 * Response body for a list of works: one result object holding a count and the list, where each
 * work has an id, a title, a list of grades and one paper type. Grades and paper type share the
 * CodeNameBean type.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetWorkListResponse extends BaseResponse {
    /**
     * Single object; getResult() is null if the reply has no result key.
     */
    private ResultBean result;

    public static class ResultBean {
        /**
         * Read from the JSON rather than computed, so nothing here keeps it equal to
         * schoolWorkList.size(); it is 0 when absent.
         */
        private int schoolWorkCount;
        private List<SchoolWorkListBean> schoolWorkList;

        public static class SchoolWorkListBean {
            private String id;
            private String title;
            /**
             * A list, so one work can carry several grade code/name pairs.
             */
            private List<CodeNameBean> grade;
            /**
             * A single pair, unlike grade.
             */
            private CodeNameBean paperType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<CodeNameBean> getGrade() {
                return grade;
            }

            public void setGrade(List<CodeNameBean> grade) {
                this.grade = grade;
            }

            public CodeNameBean getPaperType() {
                return paperType;
            }

            public void setPaperType(CodeNameBean paperType) {
                this.paperType = paperType;
            }
        }

        public static class CodeNameBean {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public int getSchoolWorkCount() {
            return schoolWorkCount;
        }

        public void setSchoolWorkCount(int schoolWorkCount) {
            this.schoolWorkCount = schoolWorkCount;
        }

        public List<SchoolWorkListBean> getSchoolWorkList() {
            return schoolWorkList;
        }

        public void setSchoolWorkList(List<SchoolWorkListBean> schoolWorkList) {
            this.schoolWorkList = schoolWorkList;
        }
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
