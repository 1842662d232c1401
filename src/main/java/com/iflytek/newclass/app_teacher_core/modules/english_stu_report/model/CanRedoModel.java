/*
 * Holds the single redo flag read from the redo-check response's result.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_stu_report.model;

public class CanRedoModel {
    private boolean canRedo;

    public boolean isCanRedo() {
        return canRedo;
    }

    public void setCanRedo(boolean canRedo) {
        this.canRedo = canRedo;
    }
}
