/*
 * Pairs a report name, fixed at construction, with a list of classes set later.
 */
package com.iflytek.report.model;

import com.iflytek.app.framework.model.ClassInfo;

import java.util.List;

/**
 * 考试报告菜单项：报告名称和该报告下的班级
 */
public class ExamReportMenu {
    private String name;
    /**
     * Null until setClassInfoList is called, so check before iterating.
     */
    private List<ClassInfo> classInfoList;

    public ExamReportMenu(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ClassInfo> getClassInfoList() {
        return classInfoList;
    }

    public void setClassInfoList(List<ClassInfo> classInfoList) {
        this.classInfoList = classInfoList;
    }
}
