/*
 * Response body carrying a tree of selectable nodes: the result holds a top-level list, and each
 * node holds a list of the same type. Each node has a code read from the JSON key "code", a name
 * and a selection flag. Depth is not fixed, so code that walks the tree must recurse and treat a
 * null or empty nodeList as a leaf.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class KnowledgePointSelectListResponse extends BaseResponse {
    private ResultBean result;

    public static class ResultBean {
        /**
         * Roots of the tree; null when the key is absent.
         */
        private List<NodeBean> nodeList;

        public static class NodeBean {
            /**
             * JSON key "code" maps onto codeX.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            /**
             * Matched by field name, so the JSON key is isSelected. Each node keeps its own flag,
             * and nothing here makes a parent's flag follow its children's.
             */
            private boolean isSelected;
            /**
             * Same type as the enclosing node, giving the recursion. For example, a chapter with
             * two points parses into one node whose nodeList holds two leaf nodes.
             */
            private List<NodeBean> nodeList;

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

            public List<NodeBean> getNodeList() {
                return nodeList;
            }

            public void setNodeList(List<NodeBean> nodeList) {
                this.nodeList = nodeList;
            }
        }

        public List<NodeBean> getNodeList() {
            return nodeList;
        }

        public void setNodeList(List<NodeBean> nodeList) {
            this.nodeList = nodeList;
        }
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
