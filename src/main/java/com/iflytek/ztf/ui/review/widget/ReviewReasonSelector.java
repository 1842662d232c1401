/*
 * Selector whose items are plain strings, each shown exactly as its title.
 */
package com.iflytek.ztf.ui.review.widget;

/**
 * 阅卷理由选择器
 */

public class ReviewReasonSelector extends BaseCustomDialogSelector<String> {

    @Override
    public String getItemDisplayTitle(String item, int position) {
        return formatTitle(item, position);
    }

    /**
     * Returns the string unchanged; subclasses can override it to format titles.
     */
    public String formatTitle(String item, int position) {
        return item;
    }
}
