package com.iflytek.report.model.entity;

/**
 * 添加模板页的题型类别项
 */
public class CategoryTemplateEntity {
    public static final int CONTENT_TYPE = 0;
    public static final int OTHER_TYPE = 1;

    private int type;
    private String categoryCode;
    private String categoryName;
    private int categoryCount;
    private float addAlpha;
    private float minusAlpha;
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public float getAddAlpha() {
        return addAlpha;
    }

    public void setAddAlpha(float addAlpha) {
        this.addAlpha = addAlpha;
    }

    public float getMinusAlpha() {
        return minusAlpha;
    }

    public void setMinusAlpha(float minusAlpha) {
        this.minusAlpha = minusAlpha;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
