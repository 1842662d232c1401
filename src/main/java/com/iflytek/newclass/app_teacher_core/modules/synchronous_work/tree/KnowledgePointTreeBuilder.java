/*
 * Flattens a nested NodeBean list into a flat Node list in depth-first pre-order, giving each node
 * a path-based id and its parent's id; root nodes get parent id "0", and input that
 * CommonUtils.isEmpty reports empty yields an empty list.
 */
package com.iflytek.newclass.app_teacher_core.modules.synchronous_work.tree;

import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_teacher_core.modules.synchronous_work.model.vo.KnowledgePointSelectListResponse.ResultBean.NodeBean;
import com.iflytek.newclass.app_teacher_core.widget.treelist.Node;

import java.util.ArrayList;
import java.util.List;

/**
 *   构建知识点树的帮助类
 **/
public class KnowledgePointTreeBuilder {

    public static List<Node> buildTree(List<NodeBean> nodeBeans) {
        ArrayList<Node> nodes = new ArrayList<>();
        if (!CommonUtils.isEmpty(nodeBeans)) {
            addNodes("0",nodeBeans, nodes);
        }
        return nodes;
    }

    private static void addNodes(String parentId,List<NodeBean> nodeBeans, List<Node> nodes) {
        for (int i = 0; i < nodeBeans.size(); i++) {
            NodeBean bean = nodeBeans.get(i);

            // Example: roots [A, B] where A has child C give A "0child->0" with parent "0", then C
            // "0child->0child->0" with parent A's id, then B "0child->1"; ids stay unique because
            // they encode the index path.
            Node node = new Node(parentId + "child->" + String.valueOf(i), parentId, bean.getName(), bean.getCodeX(),bean.isIsSelected());
            nodes.add(node);

            List<NodeBean> nodeList = bean.getNodeList();
            if (!CommonUtils.isEmpty(nodeList)) {
                addNodes(parentId + "child->" + String.valueOf(i), nodeList, nodes);
            }
        }

    }

}
