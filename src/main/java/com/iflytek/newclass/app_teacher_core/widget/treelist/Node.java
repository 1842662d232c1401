/*
 * A generic tree node whose parent and children links are set from outside. id and pId are only
 * stored here, so callers match them to link nodes. Level, root status and leaf status are worked
 * out on demand from those links. Collapsing a node collapses its whole subtree, while expanding
 * changes only the node itself. The icon ids all default to -1, and isNewAdd starts true.
 */
package com.iflytek.newclass.app_teacher_core.widget.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe： TREE LIST 节点；id/pId 连成树，level 由父节点算出（根为 0），bookId 带业务编码
 */
public class Node<T, B> {

    private T id;
    private T pId;
    private String name;
    private B bookId;
    private boolean isExpand;
    private boolean isChecked;
    private int icon = -1;
    /**
     * Raw type, so the parent is not tied to this node's type parameters.
     */
    private Node parent;
    /**
     * getChildren returns this same list. Adding a node to it does not set that node's parent, and
     * getLevel and isRoot rely on the parent.
     */
    private List<Node> children = new ArrayList<>();

    public int iconExpand = -1;
    public int iconNoExpand = -1;
    public int iconNoChildren = -1;
    /**
     * 新加入的节点在 flatten 时按层级展开，之后置为 false
     */
    public boolean isNewAdd = true;

    public Node(T id, T pId, String name, B bookId) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bookId = bookId;
    }

    public Node(T id, T pId, String name, B bookId, boolean isChecked) {
        this(id, pId, name, bookId);
        this.isChecked = isChecked;
    }

    public T getId() {
        return id;
    }

    public T getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public B getBookId() {
        return bookId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时一并收起所有子节点
     */
    public void setExpand(boolean isExpand) {
        // Expanding leaves the children as they are, so after collapse and re-expand the children
        // are shown collapsed.
        this.isExpand = isExpand;
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getIconResId() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isParentExpand() {
        // A root has no parent, so it reports false here.
        return parent != null && parent.isExpand();
    }

    public boolean isLeaf() {
        // True for any node with no children, including a root that stands alone.
        return children.size() == 0;
    }

    public int getLevel() {
        // Walks up the parent chain on every call. A root's child is level 1 and its grandchild
        // level 2, so the cost grows with depth.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
