package com.iflytek.newclass.app_teacher_core.modules.work_report.model;

import com.iflytek.icola.lib_base.views.spinnerView.SpinnerItemValue;

/**
 * Adapts a class name and code pair to SpinnerItemValue, so a spinner shows itemName as the label
 * and reports itemCode as the item's code.
 */
public class StuClassModel implements SpinnerItemValue {
    private String itemName;
    private String itemCode;

    /**
     * This leaves both fields null, so the spinner gets a null name and a null code.
     */
    public StuClassModel() {

    }

    public StuClassModel(String itemName, String itemCode) {
        this.itemName = itemName;
        this.itemCode = itemCode;
    }

    @Override
    public String getSpinnerItemName() {
        return itemName;
    }

    @Override
    public String getSpinnerItemCode() {
        return itemCode;
    }
}
