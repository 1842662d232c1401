/*
 * Pairs a GradeInfo with an int index in a mutable holder that can be changed through setters.
 * Neither value is checked, so the grade may be null and the index may be any int.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean2;

import com.iflytek.newclass.app_teacher_core.modules.group_management.model.GradeInfo;

public class IndexedGrade{
    private int index;
    private GradeInfo grade;

    public IndexedGrade(int index, GradeInfo grade){
        this.index = index;
        this.grade = grade;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public GradeInfo getGrade() {
        return grade;
    }

    public void setGrade(GradeInfo grade) {
        this.grade = grade;
    }
}
