package com.iflytek.newclass.app_teacher_core.modules.group_management.bean2;

/**
 * Mutable holder for a single int. There is no no-argument constructor, so the value must be given
 * when the object is created.
 */
public class IntHolder {
    private int value;

    public IntHolder(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
