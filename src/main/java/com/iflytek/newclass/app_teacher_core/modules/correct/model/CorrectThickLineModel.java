/*
 * Separator row whose constructor tags it as TYPE_THICK_LINE in the correction list.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

public class CorrectThickLineModel extends CorrectListBaseModel {
    public CorrectThickLineModel() {
        mType = TYPE_THICK_LINE;
    }
}
