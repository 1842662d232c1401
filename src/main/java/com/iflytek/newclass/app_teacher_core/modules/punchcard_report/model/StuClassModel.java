/*
 * Adapts a name and code pair to SpinnerItemValue so it can be listed in a spinner; the
 * no-argument constructor leaves both null, and the getters then return null.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model;

import com.iflytek.icola.lib_base.views.spinnerView.SpinnerItemValue;

public class StuClassModel implements SpinnerItemValue {
    public StuClassModel(){}

    private String itemName;
    private String itemCode;

    public StuClassModel(String name, String code){
        this.itemName = name;
        this.itemCode = code;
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
