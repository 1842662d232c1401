/*
 * Base for rows of the correction list: mType tags each entry as a title, thin line, thick line or
 * student item. The status codes group students by correction state.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

public abstract class CorrectListBaseModel {
    public @interface TYPE_CORRECT {
    }

    public @interface CORRECT_STATUS {
    }

    public static final int TYPE_TITLE = 0x0001;
    public static final int TYPE_THIN_LINE = 0x0002;
    public static final int TYPE_THICK_LINE = 0x0003;
    public static final int TYPE_ITEM = 0x0004;

    public static final int CORRECT_STATUS_ING = 1;
    public static final int CORRECT_STATUS_ED = 2;
    public static final int CORRECT_STATUS_UN = 3;
    public static final int CORRECT_STATUS_AI =4;

    public int mType;
    /**
     * No constructor shown sets mRealIndex, so it stays 0 until assigned.
     */
    public int mRealIndex;

}
