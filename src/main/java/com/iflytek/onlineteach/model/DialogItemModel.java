package com.iflytek.onlineteach.model;

/**
 * A reason offered when deleting a resource, and whether it is chosen.
 */
public class DialogItemModel {
    private String reason;
    private boolean choose;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
