/*
 * Item contract; CustomSpinner shows getSpinnerItemName as its displayed text.
 */
package com.iflytek.supervision.ui.widget.customspinner;

/**
 * 需要被显示在spinner中的item，需要实现
 */
public interface SpinnerItem {

    String getSpinnerItemCode();

    String getSpinnerItemName();
}
