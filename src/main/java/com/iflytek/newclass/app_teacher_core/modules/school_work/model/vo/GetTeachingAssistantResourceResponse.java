/*
 * Response body listing nodes, each with a code, name, type string and two flags. The flags only
 * describe the node: children are not embedded, so a further request is needed to show what lies
 * under a node with hasSubNode set.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetTeachingAssistantResourceResponse extends BaseResponse {
    private List<ResultBean> result;

    public static class ResultBean {
        /**
         * JSON key "code" maps onto codeX.
         */
        @SerializedName("code")
        private String codeX;
        private String name;
        /**
         * Free-form string; no values are checked here.
         */
        private String type;
        /**
         * Defaults to false when the key is absent.
         */
        private boolean hasSubNode;
        /**
         * Gson matches the JSON key isClickable by field name; an absent key leaves it false.
         */
        private boolean isClickable;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isHasSubNode() {
            return hasSubNode;
        }

        public void setHasSubNode(boolean hasSubNode) {
            this.hasSubNode = hasSubNode;
        }

        public boolean isIsClickable() {
            return isClickable;
        }

        public void setIsClickable(boolean isClickable) {
            this.isClickable = isClickable;
        }
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }
}
