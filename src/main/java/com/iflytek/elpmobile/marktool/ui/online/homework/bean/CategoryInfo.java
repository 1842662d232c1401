/*
 * Holds one node of a category tree with its level, type, correct ratio and ids; child nodes are
 * CategoryInfo objects kept in categories, so a whole tree is built by nesting. hasChild, isExpand
 * and hasCard are plain flags that callers read and write.
 */
package com.iflytek.elpmobile.marktool.ui.online.homework.bean;

import java.util.ArrayList;

public class CategoryInfo {
	private int categoryLevel;//分类层级
	private int categoryType;//分类类型
	private double correctRatio;//正确率
	private String categoryId;
	private String categoryName;
	private boolean hasChild;
	private boolean isExpand;
	private boolean hasCard;
	private ArrayList<CategoryInfo> categories;
	private String subjectId;//科目ID
	
	/**
	 * Numbers and flags start at zero or false, and categories starts as an empty list so callers
	 * can add children or iterate without a null check; categoryId, categoryName and subjectId
	 * stay null until set.
	 */
	public CategoryInfo() {
		categoryLevel = 0;
		categoryType = 0;
		correctRatio = 0;
		hasChild = false;
		isExpand = false;
		hasCard = false;
		categories = new ArrayList<CategoryInfo>();
	}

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
	 * Replaces the child list outright; passing null brings back the null case the constructor
	 * avoids.
	 */
	public void setCategories(ArrayList<CategoryInfo> categories) {
		this.categories = categories;
	}

	public boolean getHasChild() {
		return hasChild;
	}

	/**
	 * Stored apart from categories: neither setter updates the other.
	 */
	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * 二级分组标识展开状态
	 * @return
	 */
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
