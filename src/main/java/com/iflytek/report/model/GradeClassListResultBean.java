package com.iflytek.report.model;

import java.util.ArrayList;

/**
 * 老师任教年级班级列表
 */
public class GradeClassListResultBean {
    private ArrayList<GradeClassBean> gradeClasses;

    public ArrayList<GradeClassBean> getGradeClasses() {
        return gradeClasses;
    }

    public void setGradeClasses(ArrayList<GradeClassBean> gradeClasses) {
        this.gradeClasses = gradeClasses;
    }
}
