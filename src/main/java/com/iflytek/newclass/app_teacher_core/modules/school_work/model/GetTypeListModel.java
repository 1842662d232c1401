/*
 * Plain bean holding one string key and one string value; both stay null until their setters are
 * called.
 */
package com.iflytek.newclass.app_teacher_core.modules.school_work.model;

public class GetTypeListModel {
    private String typeKey;
    private String typeValue;

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }
}
