/*
 * Response carrying a tree of root sections: the result holds a node list and each node may nest a
 * nodeList of the same type. Each node has a code, a name, a flag for having sub lists and an
 * expand flag; only the flag's name differs from the child section response.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.bean;

import com.google.gson.annotations.SerializedName;
import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetSyncRootSectionsListResponse extends BaseResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<NodeListBean> nodeList;

        public List<NodeListBean> getNodeList() {
            return nodeList;
        }

        public void setNodeList(List<NodeListBean> nodeList) {
            this.nodeList = nodeList;
        }

        public static class NodeListBean {
            /**
             * Gson fills codeX from the JSON key code, so the annotation, not the field name,
             * decides which key is read.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            /**
             * Independent of nodeList; a true flag does not guarantee the nested list was
             * delivered.
             */
            private boolean isHaveSubList;
            /**
             * Parsed like any other field, so it defaults to false when the response leaves it out
             * and can be flipped locally afterwards.
             */
            private boolean isExpand;
            /**
             * Recursive list of the same node type; null at any level means no children were
             * supplied.
             */
            private List<NodeListBean> nodeList;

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

            public boolean isIsHaveSubList() {
                return isHaveSubList;
            }

            public void setIsHaveSubList(boolean isHaveSubList) {
                this.isHaveSubList = isHaveSubList;
            }

            public boolean isIsExpand() {
                return isExpand;
            }

            public void setIsExpand(boolean isExpand) {
                this.isExpand = isExpand;
            }

            public List<NodeListBean> getNodeList() {
                return nodeList;
            }

            public void setNodeList(List<NodeListBean> nodeList) {
                this.nodeList = nodeList;
            }
        }
    }
}
