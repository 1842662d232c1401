/*
 * Wraps one int that is fixed at construction; there is no setter, so the value never changes.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.holder;

public class IntHolder {

    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
