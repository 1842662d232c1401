/*
 * Mutable holder for a single int. The no-argument constructor leaves the value at Java's default
 * of 0.
 */
package com.iflytek.newclass.app_teacher_core.modules.group_management.bean2;

public class IntBox {
    private int value;

    public IntBox(){}

    public IntBox(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
