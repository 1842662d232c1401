/*
 * A pair of strings, a name and a value, with setters, getters and a toString that prints both
 * fields.
 */
package com.iflytek.elpmobile.marktool.ui.report.bean;

public class AnswerDetailsDataItem {
    private String mName;
    private String mValue;

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Unset fields print as the text "null", for example ">>mName==null".
     */
    @Override
    public String toString() {
        return "AnswerDetailsDataItem" +
                ">>mName==" + mName +
                ";mValue==" + mValue +
                ";";
    }
}
