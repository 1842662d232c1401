/*
 * Holds a title format string and the list of students for one group, plus a drawable resource id
 * that the constructor leaves at 0 until setImageRes is called.
 */
package com.iflytek.module_mark_homework.modules.correct.model;

import android.support.annotation.DrawableRes;

import java.io.Serializable;
import java.util.List;

public class CorrectModel implements Serializable {

    private String titleFmt;
    private List<CorrectStudentModel> mStudentInfos;
    /**
     * Lint checks this as a drawable resource id; no value is checked at runtime.
     */
    @DrawableRes
    private int imageRes;

    public CorrectModel(String titleFmt, List<CorrectStudentModel> studentInfos) {
        this.titleFmt = titleFmt;
        this.mStudentInfos = studentInfos;
    }

    public String getTitleFmt() {
        return titleFmt;
    }

    public void setTitleFmt(String titleFmt) {
        this.titleFmt = titleFmt;
    }

    public List<CorrectStudentModel> getmStudentInfos() {
        return mStudentInfos;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setmStudentInfos(List<CorrectStudentModel> studentInfos) {
        mStudentInfos = studentInfos;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
