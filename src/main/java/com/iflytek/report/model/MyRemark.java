/*
 * Holds only the note text, null until setNote is called.
 */
package com.iflytek.report.model;

/**
 * 老师对一道题的讲评
 */
public class MyRemark {
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
