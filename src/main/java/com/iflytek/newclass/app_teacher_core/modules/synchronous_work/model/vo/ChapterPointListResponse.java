/*
 * Response body whose result holds a node list that reuses KnowledgePointSelectListResponse's
 * NodeBean. This reply is therefore parsed into the same recursive code/name/selected tree, and
 * any change to NodeBean changes this response too.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo;

import com.iflytek.icola.lib_base.net.BaseResponse;

import java.util.List;

public class ChapterPointListResponse extends BaseResponse {
    private ResultBean result;

    public static class ResultBean {
        /**
         * Top level of the node tree; deeper levels hang off each node's own nodeList.
         */
        private List<KnowledgePointSelectListResponse.ResultBean.NodeBean> nodeList;

        public List<KnowledgePointSelectListResponse.ResultBean.NodeBean> getNodeList() {
            return nodeList;
        }

        public void setNodeList(List<KnowledgePointSelectListResponse.ResultBean.NodeBean> nodeList) {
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
