/*
 * Node of a knowledge tree with an id, name, node type, level, a parent flag, an expand flag and a
 * list of child nodes of the same type. Every field has a setter, so callers build and reshape the
 * tree directly.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.ArrayList;

public class KnowledgeInfo extends BaseBean {
    private String id;
    private String name;
    /**
     * Has a setter but no getter, so it can be set through this class but not read back through
     * it.
     */
    private String nodeType;
    private int knowledgeLevel;
    /**
     * parent is a stored flag, not derived from children. It may disagree with whether the child
     * list is null or empty.
     */
    private boolean parent;
    private boolean isExpand;
    private ArrayList<KnowledgeInfo> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public int getKnowledgeLevel() {
        return knowledgeLevel;
    }

    public void setKnowledgeLevel(int knowledgeLevel) {
        this.knowledgeLevel = knowledgeLevel;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    /**
     * Named getIsExpand, unlike the is-prefixed boolean getters elsewhere in this package.
     */
    public boolean getIsExpand() {
        return isExpand;
    }

    public void setIsExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public ArrayList<KnowledgeInfo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<KnowledgeInfo> children) {
        this.children = children;
    }
}
