/*
 * Response body whose result is a list of flat items, each with a code, a name and a selection
 * flag.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetAssignCategoryResponse extends BaseResponse {
    /**
     * Gson leaves this null when the reply has no result key, so callers should check it before
     * iterating.
     */
    private List<ResultBean> result;

    public static class ResultBean {
        /**
         * Gson fills codeX from the JSON key "code"; the Java name differs from the key.
         */
        @SerializedName("code")
        private String codeX;
        private String name;
        /**
         * Matched by field name, so the JSON key is isSelected; the accessor names isIsSelected
         * and setIsSelected come from that field name.
         */
        private boolean isSelected;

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

        public boolean isIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }
}
