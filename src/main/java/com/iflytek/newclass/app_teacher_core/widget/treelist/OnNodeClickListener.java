package com.iflytek.newclass.app_teacher_core.widget.treelist;

/**
 * Describe： TREE LIST 节点监听接口
 */

public interface OnNodeClickListener {
    /**
     * Receives the clicked node and its position.
     */
    void onClick(Node node, int position);
}
