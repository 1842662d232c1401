/*
 * Contract for a selector delegate: it supplies its layout, then receives the inflated view, its
 * hosting window and its data.
 */
package com.iflytek.report.ui.widget.popupselector;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * 所有选择器的数据中心协调者
 */
public interface SelectDelegate<T> {

    @LayoutRes
    int getLayoutId();

    void bindView(View view);

    void bindParent(IPopupWindow popupWindow);

    void setData(T data);

}
