/*
 * Plain holder of three strings with no logic; each stays null until its setter runs, so readers
 * must allow for missing values.
 */
package com.iflytek.report.model;

/**
 * 答题详情中的一项：名称、内容和分组标题
 */
public class AnswerDetailsDataItem {
    private String name;
    private String value;
    private String disptitle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisptitle() {
        return disptitle;
    }

    public void setDisptitle(String disptitle) {
        this.disptitle = disptitle;
    }
}
