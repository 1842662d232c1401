/*
 * Node of a category tree. Each node has a code, name, book code and level, a hasChild flag, an
 * expand flag, and a child list of the same type. All fields have plain setters, so callers can
 * build or reshape the tree.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;
import java.util.List;

public class ClassMapCategoryInfo extends BaseBean {
    private String code;
    private String name;
    private String bookCode;
    /**
     * categoryLevel is set on its own. Nothing checks that a child's level is greater than its
     * parent's.
     */
    private int categoryLevel;
    /**
     * hasChild is a stored flag, not computed from categories. A node can report true with a null
     * or empty child list, or false while holding children.
     */
    private boolean hasChild;
    private boolean expand;
    /**
     * Stored by reference and may be null, so a walk over the tree must stop at null lists as well
     * as empty ones.
     */
    private List<ClassMapCategoryInfo> categories;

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

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public int getCategoryLevel() {
        return categoryLevel;
    }

    public void setCategoryLevel(int categoryLevel) {
        this.categoryLevel = categoryLevel;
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

    public List<ClassMapCategoryInfo> getCategories() {
        return categories;
    }

    public void setCategories(List<ClassMapCategoryInfo> categories) {
        this.categories = categories;
    }
}
