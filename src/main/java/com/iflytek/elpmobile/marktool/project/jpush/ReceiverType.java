/*
 * Names the push receiver categories, each paired with a fixed string returned by getValue.
 */
package com.iflytek.elpmobile.marktool.project.jpush;

public enum ReceiverType {
    notcie("m1GroupNotice"),
    weekly("m2StudyWeekly"),
    examnation("examnation"),
    recommend("recommend");

    private String value;

    private ReceiverType(String v) {
        this.value = v;
    }

    public String getValue() {
        return value;
    }
}
