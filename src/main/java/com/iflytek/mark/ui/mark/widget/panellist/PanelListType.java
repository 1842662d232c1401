/*
 * Score-list modes, each keyed by the prefix written before generated values: none, plus or minus.
 */
package com.iflytek.mark.ui.mark.widget.panellist;

import android.text.TextUtils;

public enum PanelListType {
    DEFAULT(""),
    ADD("+"),
    REDUCE("-");

    private String type;

    PanelListType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Any unmatched string, null included, maps to DEFAULT.
     */
    public static PanelListType getType(String type) {
        for (PanelListType pt : PanelListType.values()) {
            if (TextUtils.equals(pt.getType(), type)) {
                return pt;
            }
        }
        return DEFAULT;
    }

}
