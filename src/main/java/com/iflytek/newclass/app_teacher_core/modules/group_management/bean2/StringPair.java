package com.iflytek.newclass.app_teacher_core.modules.group_management.bean2;

/**
 * Mutable pair of two strings that are set by the constructor and can be replaced through the
 * setters. Nothing checks them, so either one may be null.
 */
public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second){
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
