/*
 * Models one node of a tree shown as an expandable list. Each node stores its depth, code, name,
 * icon as a URL or a resource id, a type marker, and three flags for whether it can expand, is
 * expanded and can be clicked. A node links up to both the top root and its direct father, and
 * down to a list of children. The class only stores these values and never computes levels, links
 * or flags. Nothing here keeps father and child links in step, so the code that builds the tree
 * has to set both sides.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model;

import java.io.Serializable;
import java.util.List;

/**
 * EssaList树形结构实体类
 */
public class ESSAListTree implements Serializable {

    /**
     * 版本
     */
    private static final long serialVersionUID = 5737868344193796360L;

    /**
     * 树形结构层级
     */
    private int level;
    /**
     * id
     */
    private String code;
    /**
     * icoUrl
     */
    private String icoUrl;
    /**
     * icoId
     */
    private int icoResourceId;
    /**
     * 名称
     */
    private String name;
    /**
     * 树形结构标识
     */
    private int type;
    /**
     * 是否可展开
     */
    private boolean isCanExpand;
    /**
     * 是否已经展开
     */
    private boolean isExpanded;
    /**
     * 是否可点击
     */
    private boolean isCanClick;
    /**
     * 最顶级树
     */
    private ESSAListTree rootListTree;
    /**
     * 父树
     */
    private ESSAListTree fatherListTree;
    /**
     * 子树
     */
    private List<ESSAListTree> childListTreeList;

    /**
     * Leaves the links and the child list null, the flags false and the numbers zero until setters
     * fill them.
     */
    public ESSAListTree() {
    }

    /**
     * Stores all twelve values as given. The child list is kept by reference, so later changes to
     * the caller's list show through this node.
     */
    public ESSAListTree(int level, String code, String icoUrl, int icoResourceId, String name, int type, boolean isCanExpand, boolean isExpanded, boolean isCanClick, ESSAListTree rootListTree, ESSAListTree fatherListTree, List<ESSAListTree> childListTreeList) {
        this.level = level;
        this.code = code;
        this.icoUrl = icoUrl;
        this.icoResourceId = icoResourceId;
        this.name = name;
        this.type = type;
        this.isCanExpand = isCanExpand;
        this.isExpanded = isExpanded;
        this.isCanClick = isCanClick;
        this.rootListTree = rootListTree;
        this.fatherListTree = fatherListTree;
        this.childListTreeList = childListTreeList;
    }

    /**
     * Static accessor for the serialization version constant; it returns the same value whatever
     * instance or class calls it.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public int getIcoResourceId() {
        return icoResourceId;
    }

    public void setIcoResourceId(int icoResourceId) {
        this.icoResourceId = icoResourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCanExpand() {
        return isCanExpand;
    }

    public void setCanExpand(boolean canExpand) {
        isCanExpand = canExpand;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
    }

    public ESSAListTree getRootListTree() {
        return rootListTree;
    }

    /**
     * Root and father are plain serializable references. Java serialization follows them, so
     * writing one node also writes every node reachable through these links and through the child
     * list.
     */
    public void setRootListTree(ESSAListTree rootListTree) {
        this.rootListTree = rootListTree;
    }

    public ESSAListTree getFatherListTree() {
        return fatherListTree;
    }

    public void setFatherListTree(ESSAListTree fatherListTree) {
        this.fatherListTree = fatherListTree;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this node's
     * children. It may be null.
     */
    public List<ESSAListTree> getChildListTreeList() {
        return childListTreeList;
    }

    public void setChildListTreeList(List<ESSAListTree> childListTreeList) {
        this.childListTreeList = childListTreeList;
    }

    /**
     * Printing root and father in full would recurse forever, because a father prints its children
     * and a child would print its father again.
     */
    @Override
    public String toString() {
        // Prints root and father by code only, and children through their own toString. type is
        // shown in quotes although it is an int.
        return "ESSAListTree{" + "level=" + level + ", code='" + code + '\'' + ", icoUrl='" + icoUrl + '\'' + ", icoResourceId=" + icoResourceId
                + ", name='" + name + '\'' + ", type='" + type + '\'' + ", isCanExpand=" + isCanExpand + ", isExpanded=" + isExpanded + ", isCanClick=" + isCanClick + ", rootListTree=" + (rootListTree == null ? null : rootListTree.code)
                + ", fatherListTree=" + (fatherListTree == null ? null : fatherListTree.code) + ", childListTreeList=" + childListTreeList + '}';
    }
}
