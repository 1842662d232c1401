/*
 * Turns a flat list of Node objects into display order. linkParents connects nodes by matching
 * parent ids to ids, findRoots picks the roots, and a depth-first walk lists each root followed by
 * its descendants, expanding flagged nodes down to a given depth. filterVisible then keeps the
 * rows to show and sets each one's icon from its child count and expanded state.
 */
package com.iflytek.newclass.app_teacher_core.widget.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：TREE LIST节点辅助
 */

public class TreeNodeUtils {

    /**
     * 用多叉树展开
     *
     * @param nodes       完整的结构节点
     * @param expandLevel 节点为新增时要展开的层级
     */
    public static List<Node> flatten(List<Node> nodes, int expandLevel) {
        List<Node> flattenNodes = new ArrayList<>();
        // linkParents appends to each node's existing children list, so callers clear those lists
        // first.
        List<Node> rootNodes = findRoots(linkParents(nodes));
        for (Node root : rootNodes) {
            addNodeRecursive(flattenNodes, root, expandLevel, 1);
        }
        return flattenNodes;
    }

    /**
     * 过滤出需要显示的节点，并更新其图标
     */
    public static List<Node> filterVisible(List<Node> mNodes) {
        List<Node> visibleNodes = new ArrayList<>();
        for (Node node : mNodes) {
            // Only roots and nodes whose isParentExpand() is true are kept, and only their icons
            // are refreshed.
            if (node.isRoot() || node.isParentExpand()) {
                updateIcon(node);
                visibleNodes.add(node);
            }
        }

        return visibleNodes;
    }

    /**
     * 为Node添加parent和children
     */
    private static List<Node> linkParents(List<Node> nodes) {
        // Every pair is compared once, and either node of a pair may turn out to be the parent, so
        // parents need not come first. String parent ids are compared with equals, others by value.
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                Node n = nodes.get(j);
                if (n.getpId() instanceof String) {
                    if (n.getpId().equals(node.getId())) {
                        node.getChildren().add(n);
                        n.setParent(node);
                    } else if (n.getId().equals(node.getpId())) {
                        n.getChildren().add(node);
                        node.setParent(n);
                    }
                } else {
                    if (sameId(n.getpId(), node.getId())) {
                        node.getChildren().add(n);
                        n.setParent(node);
                    } else if (sameId(n.getId(), node.getpId())) {
                        n.getChildren().add(node);
                        node.setParent(n);
                    }
                }
            }
        }
        return nodes;
    }

    private static boolean sameId(Object a, Object b) {
        // Two null ids count as equal.
        return a == null ? b == null : a.equals(b);
    }

    private static List<Node> findRoots(List<Node> links) {
        List<Node> tops = new ArrayList<Node>();
        for (Node link : links) {
            if (link.isRoot()) {
                tops.add(link);
            }
        }
        return tops;
    }

    private static <T, K> void addNodeRecursive(List<Node> nodes, Node<T, K> node, int tier, int level) {
        nodes.add(node);
        // tier is the expand level and level is the depth, with roots at 1. With tier 2, flagged
        // roots and flagged children at level 2 are set expanded, and level 3 nodes keep their
        // state. Expansion is never undone here, and tier 0 expands nothing.
        if (node.isNewAdd && tier >= level) {
            node.setExpand(true);
        }
        if (!node.isLeaf()) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                addNodeRecursive(nodes, (Node<T, K>) node.getChildren().get(i), tier, level + 1);
            }
        }
    }

    private static void updateIcon(Node node) {
        // A node with children shows iconExpand or iconNoExpand by its state; a childless node
        // shows iconNoChildren even if it is flagged expanded.
        if (node.getChildren().size() > 0 && node.isExpand()) {
            node.setIcon(node.iconExpand);
        } else if (node.getChildren().size() > 0 && !node.isExpand()) {
            node.setIcon(node.iconNoExpand);
        } else {
            node.setIcon(node.iconNoChildren);
        }
    }

}
