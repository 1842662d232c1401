/*
 * Response body whose result is one object, not a list, holding two flat lists of code/name pairs.
 * The lists are read independently, and nothing here ties an entry in one to an entry in the
 * other.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetSchoolBookFilterResponse extends BaseResponse {
    /**
     * A single object, so callers read both lists from getResult() after a null check.
     */
    private ResultBean result;

    public static class ResultBean {
        /**
         * Field name taken as is; Gson expects the JSON key gradleList.
         */
        private List<GradleListBean> gradleList;
        private List<CategoryListBean> categoryList;

        public static class GradleListBean {
            /**
             * JSON key "code" maps onto codeX.
             */
            @SerializedName("code")
            private String codeX;
            private String name;

            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Same shape as GradleListBean but a separate type, so the two lists cannot be mixed in
         * one typed collection.
         */
        public static class CategoryListBean {
            /**
             * JSON key "code" maps onto codeX.
             */
            @SerializedName("code")
            private String codeX;
            private String name;

            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public List<GradleListBean> getGradleList() {
            return gradleList;
        }

        public void setGradleList(List<GradleListBean> gradleList) {
            this.gradleList = gradleList;
        }

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        public void setCategoryList(List<CategoryListBean> categoryList) {
            this.categoryList = categoryList;
        }
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
