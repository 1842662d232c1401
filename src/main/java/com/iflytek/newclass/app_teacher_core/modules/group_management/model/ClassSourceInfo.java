/*
 * Holds one class source's type, display name and icon address, all fixed at construction and read
 * through getters; it has no setters and is not parcelable.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.model;

/**
 * 学生来源（班级关系）
 */
public class ClassSourceInfo {

    private String classSourceType;
    private String name;
    private String iconUrl;

    public ClassSourceInfo(String classSourceType, String name, String iconUrl) {
        this.classSourceType = classSourceType;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getClassSourceType() {
        return classSourceType;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
