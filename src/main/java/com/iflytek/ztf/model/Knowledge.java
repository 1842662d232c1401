/*
 * Models one knowledge point as a tree node that also carries its display state in a flat list.
 * The tree part (code, parentCode, level, children) matches the shape of the knowledge reply,
 * while hasChild, expand, first, last and pos are plain flags and a position that callers set.
 * Identity rests only on code, so equals and hashCode agree and nodes can serve as set members or
 * map keys.
 */
package com.iflytek.ztf.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the knowledge-point tree and its place in the shown list. Two nodes are equal when
 * their code is.
 */
public class Knowledge implements Serializable {
    private String code;
    private String name;
    private String parentCode;
    private int level;
    private List<Knowledge> children;
    private boolean hasChild;
    private boolean expand;
    private boolean first;
    private boolean last;
    private int pos;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Knowledge> getChildren() {
        return children;
    }

    public void setChildren(List<Knowledge> children) {
        this.children = children;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public boolean equals(Object o) {
        // Name, level, children and all display flags are ignored here; two nodes whose codes are
        // both null also count as equal, because TextUtils.equals treats two nulls as the same.
        if (this == o) {
            return true;
        }
        if (!(o instanceof Knowledge)) {
            return false;
        }
        return TextUtils.equals(code, ((Knowledge) o).code);
    }

    @Override
    public int hashCode() {
        // A null code hashes to 0, which keeps this consistent with equals; every null-code node
        // falls in that one bucket.
        return code == null ? 0 : code.hashCode();
    }
}
