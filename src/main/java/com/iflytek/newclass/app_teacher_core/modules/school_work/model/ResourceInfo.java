/*
 * A serializable tree node for one resource entry. It holds the entry's code, name and type, plus
 * display state: level, icon code, and whether it is clickable, expandable or expanded. It also
 * keeps links to its root, its parent and its child list. All references are plain fields with
 * setters, so the tree is built by wiring nodes together from outside. Serializing one node also
 * serializes every node reachable through these links.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model;

import java.io.Serializable;
import java.util.List;

public class ResourceInfo implements Serializable {

    /**
     * A fixed value, so streams written by earlier builds still deserialize as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -3319893982444845198L;
    private String code;
    private String name;
    private String type;
    /**
     * Set on its own, with nothing tying it to childResourceInfoList, so the flag can be true
     * while the list is null or empty.
     */
    private boolean hasSubNode;
    private boolean isClickable;
    /**
     * Stored as given, with no range check and no link to the node's real depth in the tree.
     */
    private int level;
    private int iconRCode;
    private boolean isExpand;

    /**
     * For top-level nodes built by ResourceNewFragmentPresenter.ResourceObserver this points back to the node
     * itself, not null.
     */
    private ResourceInfo rootResourceInfo;
    /**
     * No setter keeps this consistent with the parent's child list, so callers must wire both
     * directions themselves. Parent and child links form a cycle, which Java serialization handles
     * through back-references.
     */
    private ResourceInfo fatherResourceInfo;
    /**
     * Null after the no-argument constructor until a list is set, so readers must check for null
     * before iterating.
     */
    private List<ResourceInfo> childResourceInfoList;

    /**
     * Leaves every reference null, every boolean false and every int zero.
     */
    public ResourceInfo() {
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasSubNode() {
        return hasSubNode;
    }

    public void setHasSubNode(boolean hasSubNode) {
        this.hasSubNode = hasSubNode;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getIconRCode() {
        return iconRCode;
    }

    public void setIconRCode(int iconRCode) {
        this.iconRCode = iconRCode;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public ResourceInfo getFatherResourceInfo() {
        return fatherResourceInfo;
    }

    public void setFatherResourceInfo(ResourceInfo fatherResourceInfo) {
        this.fatherResourceInfo = fatherResourceInfo;
    }

    public List<ResourceInfo> getChildResourceInfoList() {
        return childResourceInfoList;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * through this node.
     */
    public void setChildResourceInfoList(List<ResourceInfo> childResourceInfoList) {
        this.childResourceInfoList = childResourceInfoList;
    }

    public void setRootResourceInfo(ResourceInfo rootResourceInfo) {
        this.rootResourceInfo = rootResourceInfo;
    }
    public ResourceInfo getRootResourceInfo() {
        return rootResourceInfo;
    }

    /**
     * Assigns every field directly without validation. Note that rootResourceInfo comes before
     * fatherResourceInfo; both have the same type, so swapping them would still compile.
     */
    public ResourceInfo(String code, String name, String type, boolean hasSubNode, boolean isClickable, int level, int iconRCode, boolean isExpand, ResourceInfo rootResourceInfo, ResourceInfo fatherResourceInfo, List<ResourceInfo> childResourceInfoList) {
        this.code = code;
        this.name = name;
        this.type = type;
        this.hasSubNode = hasSubNode;
        this.isClickable = isClickable;
        this.level = level;
        this.iconRCode = iconRCode;
        this.isExpand = isExpand;
        this.rootResourceInfo = rootResourceInfo;
        this.fatherResourceInfo = fatherResourceInfo;
        this.childResourceInfoList = childResourceInfoList;
    }
}
