/*
 * Pairs a display name with an int; both are fixed at construction because the class has no
 * setters.
 */
package com.iflytek.report.model;

/**
 * 讲评工具栏中的一项：名称和图标
 */
public class PaperCommentTools {
    private String mName;
    private int mDrawable;

    public PaperCommentTools(String name, int drawable) {
        this.mName = name;
        this.mDrawable = drawable;
    }

    public String getmName() {
        return mName;
    }

    public int getmDrawable() {
        return mDrawable;
    }
}
