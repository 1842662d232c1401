/*
 * Separator row whose constructor tags it as TYPE_THIN_LINE in the correction list.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

public class CorrectThinLineModel extends CorrectListBaseModel {
    public CorrectThinLineModel() {
        mType = TYPE_THIN_LINE;
    }
}
