/*
 * Two constants, each fixed to the lowercase string that getType returns.
 */
package com.iflytek.mark.ui.mark.model;

public enum PaintMarkType {
    SCORE_MARK("score"),
    WRITE_MARK("write");

    private final String type;

    PaintMarkType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
