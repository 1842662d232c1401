/*
 * Holds one year option as an id, a name and a check flag; nothing here stops several YearInfo
 * objects from being checked at the same time.
 */
package com.iflytek.report.model;

/**
 * 趋势年份选项
 */
public class YearInfo {
    private String id;
    private String name;
    private boolean ischeck;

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

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
