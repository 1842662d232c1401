package com.iflytek.ztf.model;

/**
 * One entry of the server's config list; otherInfo is a JSON text.
 */
public class ServerConfigMenu {
    private String otherInfo;

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }
}
