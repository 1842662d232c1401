/*
 * Models one category row with a code, name and count, plus view state: a row type, two alpha
 * values and a selection flag. It is Parcelable, so the whole state, alphas included, survives a
 * trip through a Parcel, as long as the Parcel constructor reads fields in the order writeToParcel
 * writes them.
 */
package com.iflytek.report.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 添加模板页的题型类别项
 */
public class CategoryTemplateEntity implements Parcelable {
    /**
     * Values for type; a new instance has type 0, which equals CONTENT_TYPE.
     */
    public static final int CONTENT_TYPE = 0;
    public static final int OTHER_TYPE = 1;

    private int type;
    private String categoryCode;
    private String categoryName;
    /**
     * No bounds check. setCategoryCount does not touch addAlpha or minusAlpha, so whoever changes
     * the count also sets the alphas to match.
     */
    private int categoryCount;
    // a new category's count is 0: minus dimmed, plus shown
    private float addAlpha = 1.0f;
    private float minusAlpha = 0.5f;
    private boolean selected;

    public CategoryTemplateEntity() {
    }

    /**
     * Order here must match writeToParcel: an int, two strings, an int, two floats, then selected
     * as one byte where non-zero means true.
     */
    protected CategoryTemplateEntity(Parcel in) {
        type = in.readInt();
        categoryCode = in.readString();
        categoryName = in.readString();
        categoryCount = in.readInt();
        addAlpha = in.readFloat();
        minusAlpha = in.readFloat();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(categoryCode);
        dest.writeString(categoryName);
        dest.writeInt(categoryCount);
        dest.writeFloat(addAlpha);
        dest.writeFloat(minusAlpha);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; newArray returns an array of
     * nulls.
     */
    public static final Creator<CategoryTemplateEntity> CREATOR = new Creator<CategoryTemplateEntity>() {
        @Override
        public CategoryTemplateEntity createFromParcel(Parcel in) {
            return new CategoryTemplateEntity(in);
        }

        @Override
        public CategoryTemplateEntity[] newArray(int size) {
            return new CategoryTemplateEntity[size];
        }
    };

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
