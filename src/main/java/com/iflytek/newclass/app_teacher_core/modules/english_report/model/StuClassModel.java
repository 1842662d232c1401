/*
 * Adapts a class name and code to SpinnerItemValue, so a spinner shows itemName and identifies the
 * entry by itemCode; the no-argument constructor leaves both null.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.model;

import com.iflytek.icola.lib_base.views.spinnerView.SpinnerItemValue;

/**
 * 学生班级信息
 */

public class StuClassModel implements SpinnerItemValue{
    @Override
    public String getSpinnerItemName() {
        return itemName;
    }

    @Override
    public String getSpinnerItemCode() {
        return itemCode;
    }


    private String itemName;

    private String itemCode;

    public StuClassModel(){}

    public StuClassModel(String name, String code){
        this.itemName = name;
        this.itemCode = code;
    }
}
