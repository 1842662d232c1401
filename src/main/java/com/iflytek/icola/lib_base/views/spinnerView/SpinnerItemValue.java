/*
 * Supplies the code and display name for one SpinnerView entry.
 */
package com.iflytek.icola.lib_base.views.spinnerView;

public interface SpinnerItemValue {
     String getSpinnerItemCode();
     String getSpinnerItemName();
}
