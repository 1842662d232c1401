/*
 * Section header row, tagged TYPE_TITLE, that pairs a title with the correction status of its
 * group.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

public class CorrectTitleModel extends CorrectListBaseModel {
    public String title;
    public int correctStatus;
    /**
     * Starts true, so a header is visible until a caller clears it.
     */
    public boolean isVisible=true;

    public CorrectTitleModel(String title,@CorrectListBaseModel.CORRECT_STATUS int correctStatus) {
        this.title = title;
        mType = TYPE_TITLE;
        this.correctStatus = correctStatus;
    }
}
