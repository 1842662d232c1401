/*
 * Row model for a flat list that mixes titles, questions and dividers, chosen by type. Per the
 * field comments, title rows carry a child list, position, students and count, and question rows
 * wrap one CorrectStudentModel.
 */
package com.iflytek.module_mark_homework.modules.correct.model;

import java.util.List;

public class RefractorCorrectModel {

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_QUESTION = 2;
    public static final int TYPE_DIVIDER = 3;

    public int type;

    public String title;


    //只有type为TYPE_TITLE才有
    public List<RefractorCorrectModel> mRefractorCorrectModelList;


    //只有type为TYPE_QUESTION才有
    public CorrectStudentModel mCorrectStudentModel;

    //只有type为TYPE_TITLE才有
    public int position;

    //只有type为TYPE_TITLE才有
    public List<CorrectStudentModel> mCorrectStudentModels;

    //只有type为TYPE_TITLE才有
    public int count;

    public RefractorCorrectModel(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0, which matches none of the TYPE_ constants until it is set.
     */
    public RefractorCorrectModel() {
    }
}
