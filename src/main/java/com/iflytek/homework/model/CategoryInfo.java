/*
 * Models one node of a category tree: child nodes sit in the categories list as further
 * CategoryInfo objects, with level, type, expand state, correct ratio and card flag held
 * alongside. There are only plain accessors, and no method derives one field from another.
 */
package com.iflytek.homework.model;

import java.util.ArrayList;

public class CategoryInfo {
	private String categoryId;
	private String categoryName;
	/**
	 * Starts as an empty list, so getCategories returns non-null unless setCategories(null) was
	 * called.
	 */
	private ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>(); // 子类别
	private String subjectId;

	private int categoryLevel = 0; // 目录层级，从0开始
	private int categoryType = 0;
	/**
	 * Kept apart from categories; adding children to the list does not change this flag.
	 */
	private boolean hasChild = false; // 是否有子类别
	private boolean isExpand = false;
	private double correctRatio = 0.0;
	private boolean hasCard = false;

	public int getCategoryLevel() {
		return categoryLevel;
	}

	public void setCategoryLevel(int categoryLevel) {
		this.categoryLevel = categoryLevel;
	}

	public int getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}

	public double getCorrectRatio() {
		return correctRatio;
	}

	public void setCorrectRatio(double correctRatio) {
		this.correctRatio = correctRatio;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ArrayList<CategoryInfo> getCategories() {
		return categories;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getCategories.
	 */
	public void setCategories(ArrayList<CategoryInfo> categories) {
		this.categories = categories;
	}

	public boolean getHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public boolean getIsExpand() {
		return isExpand;
	}

	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public boolean isHasCard() {
		return hasCard;
	}

	public void setHasCard(boolean hasCard) {
		this.hasCard = hasCard;
	}
}
