/*
 * Abstract RecyclerView adapter that shows a tree of Node objects as a flat, collapsible list.
 * allNodes holds every node in the depth-first order TreeNodeUtils.flatten produces, and
 * visibleNodes is the subset filterVisible keeps; adapter positions index visibleNodes. Every
 * insertion clears all child lists, relinks the whole tree from node ids, refilters and calls
 * notifyDataSetChanged. Subclasses bind rows through bindNode and create the view holders
 * themselves.
 */
package com.iflytek.newclass.app_teacher_core.widget.treelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe： TREELIST 适配器
 */
public abstract class TreeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnNodeClickListener onNodeClickListener;
    protected List<Node> visibleNodes = new ArrayList<>();
    protected List<Node> allNodes = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Depth down to which new nodes are expanded during flatten; the methods that take a level
     * overwrite it for later calls as well.
     */
    private int expandLevel = 0;
    public void setOnNodeClickListener(OnNodeClickListener onNodeClickListener) {
        this.onNodeClickListener = onNodeClickListener;
    }

    /**
     * Icon resource ids copied into each node so updateIcon can choose among them; -1 when the
     * shorter constructor is used.
     */
    private int iconExpandRes = -1;
    private int iconNoExpandRes = -1;
    private int iconNoChildrenRes = -1;


    /**
     * @param expandLevel 方法TREE列表时展开的层级（如果是动态添加，展开的层级与当前节点相关）
     */
    public TreeListAdapter(RecyclerView recyclerView, Context context, List<Node> datas, int expandLevel,
                           int iconExpandRes, int iconNoExpandRes, int iconNoChildrenRes) {
        this.iconExpandRes = iconExpandRes;
        this.iconNoExpandRes = iconNoExpandRes;
        this.iconNoChildrenRes = iconNoChildrenRes;

        // 只要构造新Tree，就清空children
        for (Node node : datas) {
            // flatten links nodes by appending to their children lists, so old children would
            // otherwise appear twice.
            node.getChildren().clear();
            node.iconExpand = this.iconExpandRes;
            node.iconNoExpand = this.iconNoExpandRes;
            node.iconNoChildren = this.iconNoChildrenRes;
        }

        this.expandLevel = expandLevel;
        this.context = context;
        allNodes = TreeNodeUtils.flatten(datas, expandLevel);
        visibleNodes = TreeNodeUtils.filterVisible(allNodes);
        inflater = LayoutInflater.from(context);

    }

    /**
     * @param expandLevel 方法TREE列表时展开的层级（如果是动态添加，展开的层级与当前节点相关）
     */
    public TreeListAdapter(RecyclerView recyclerView, Context context, List<Node> datas, int expandLevel) {
        this(recyclerView, context, datas, expandLevel, -1, -1, -1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes visibleNodes, not allNodes, so the same node's position changes
        // whenever a node above it expands or collapses.
        bindNode(visibleNodes.get(position), holder, position);
    }

    public abstract void bindNode(Node node, RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return visibleNodes.size();
    }

    /**
     * 设置新的列表数据
     */
    public void setData(List<Node> newNodes, int newExpandLevel) {
        // Clearing first makes this a full replacement: the insert at -1 then appends to an empty
        // list.
        allNodes.clear();
        this.insertNodesAtLevel(-1, newNodes, newExpandLevel);
    }

    /**
     * 在止定加点位置加入节点列表并更新
     */
    public void insertNodesAtLevel(int nodeIndex, List<Node> newNodes, int newExpandLevel) {
        // nodeIndex is an index into allNodes before relinking; because flatten rebuilds the order
        // depth-first, it only decides where the new nodes fall among their siblings or among the
        // roots.
        this.expandLevel = newExpandLevel;
        this.insertAndRefresh(nodeIndex, newNodes);
    }

    /**
     * 在止定加点位置加入节点列表并更新
     */
    public void insertNodesAt(int nodeIndex, List<Node> newNodes) {
        this.insertAndRefresh(nodeIndex, newNodes);
    }

    /**
     * 在当前列表末尾添加节点并更新
     */
    public void addNodes(List<Node> newNodes) {
        // Appends at the current expand level; replaceNodes also appends and keeps the current
        // nodes.
        this.replaceNodes(newNodes, this.expandLevel);
    }

    /**
     * 以当前列表为基础，添加新节点并刷新显示
     */
    public void replaceNodes(List<Node> newNodes, int newExpandLevel) {
        this.expandLevel = newExpandLevel;
        this.insertAndRefresh(-1, newNodes);
    }

    /**
     * 以当前列表为基础，添加新节点并刷新显示
     */
    public void addNode(Node newNode) {
        this.addNodeAtLevel(newNode, this.expandLevel);
    }

    /**
     * 以当前列表为基础，添加新节点并刷新显示至指定Level
     */
    public void addNodeAtLevel(Node newNode, int newExpandLevel) {
        List<Node> newNodes = new ArrayList<>();
        newNodes.add(newNode);
        this.expandLevel = newExpandLevel;
        this.insertAndRefresh(-1, newNodes);
    }

    /**
     * 根据当前内容，生成Tree
     */
    private void insertAndRefresh(int nodeIndex, List<Node> newNodes) {
        for (int i = 0; i < newNodes.size(); i++) {
            Node node = newNodes.get(i);
            node.getChildren().clear();
            node.iconExpand = this.iconExpandRes;
            node.iconNoExpand = this.iconNoExpandRes;
            node.iconNoChildren = this.iconNoChildrenRes;
        }
        // Existing nodes lose isNewAdd, so flatten's expansion by expandLevel applies only to
        // nodes still flagged. Their children are cleared because linkParents appends.
        for (int i = 0; i < allNodes.size(); i++) {
            Node node = allNodes.get(i);
            node.getChildren().clear();
            node.isNewAdd = false;
        }
        if (nodeIndex != -1) this.allNodes.addAll(nodeIndex, newNodes);
        else this.allNodes.addAll(newNodes);
        this.allNodes = TreeNodeUtils.flatten(this.allNodes, this.expandLevel);
        this.visibleNodes = TreeNodeUtils.filterVisible(this.allNodes);
        this.notifyDataSetChanged();
    }

    public List<Node> getData() {
        // Returns the live allNodes list; changes made through it show only after a later refresh.
        if (this.allNodes == null) {
            this.allNodes = new ArrayList<>();
        }
        return this.allNodes;
    }

    /**
     * 将该项的展开与闭合状态取反
     */
    public void toggleExpand(int position) {
        // Leaf nodes are ignored; otherwise only visibleNodes is refiltered, since allNodes
        // already holds every node.
        Node n = visibleNodes.get(position);
        if (n != null) {
            if (!n.isLeaf()) {
                n.setExpand(!n.isExpand());
                visibleNodes = TreeNodeUtils.filterVisible(allNodes);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * 展开互斥逻辑
     */
    public void toggleExpandExclusive(int position) {
        Node node = visibleNodes.get(position);
        if (node != null) {
            // Siblings are the parent's children or, for a root, the other roots; each expanded
            // one is collapsed before the chosen node toggles, so only the chosen node can stay
            // open among them.
            if (node.getParent() != null) {
                for (Node sibling : (List<Node>) node.getParent().getChildren()) {
                    if (sibling.getId() != node.getId() && sibling.isExpand()) {
                        sibling.setExpand(false);
                    }
                }
            } else {
                for (Node sibling : allNodes) {
                    if (sibling.getParent() == null && sibling.getId() != node.getId() && sibling.isExpand()) {
                        sibling.setExpand(false);
                    }
                }
            }
            if (!node.isLeaf()) {
                node.setExpand(!node.isExpand());
                visibleNodes = TreeNodeUtils.filterVisible(allNodes);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks or unchecks the node and its whole subtree, then updates the ancestors through
     * updateParentChecked before a single refresh.
     */
    protected void setNodeChecked(Node node, boolean flag) {
        node.setChecked(flag);
        setChildrenChecked(node, flag);
        if (node.getParent() != null) updateParentChecked(node.getParent(), flag);
        this.notifyDataSetChanged();
    }

    public <T, K> void setChildrenChecked(Node<T, K> node, boolean flag) {
        if (!node.isLeaf()) {
            node.setChecked(flag);
            for (Node<T, K> child : node.getChildren()) {
                setChildrenChecked(child, flag);
            }
        } else node.setChecked(flag);
    }

    private void updateParentChecked(Node node, boolean flag) {
        // Checking marks every ancestor up to the root.
        if (flag) {
            node.setChecked(flag);
            if (node.getParent() != null) updateParentChecked(node.getParent(), flag);
        } else {
            // 仅当所有子节点都未选中时才取消父节点
            boolean isChecked = false;
            // Example: a parent whose children A and B are both checked stays checked when A is
            // unchecked, because B still is; unchecking B as well clears the parent. The walk
            // continues upward either way.
            for (Object subNode : node.getChildren()) {
                isChecked = ((Node) subNode).isChecked() || isChecked;
            }
            if (!isChecked) node.setChecked(flag);
            if (node.getParent() != null) updateParentChecked(node.getParent(), flag);
        }
    }

    public void clearNodes() {
        this.allNodes.clear();
        this.visibleNodes.clear();
        this.notifyDataSetChanged();
    }
}
