/*
 * Popup row contract: a display name, an attached value, and an item type choosing the content or
 * cancel layout.
 */
package com.iflytek.report.ui.widget.popup;

public interface BottomPopupEntity extends RecyclerAdapterTypeEx.TypeEntity {
    int ITEM_CONTENT = 0;
    int ITEM_CANCEL = 1;
    /**
     * get ItemName
     */
    String getName();

    /**
     * get Value
     */
    Object getValue();

}
