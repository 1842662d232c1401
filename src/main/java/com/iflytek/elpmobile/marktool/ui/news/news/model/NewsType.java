/*
 * Gives each news category its display label; APPEAL is the only one.
 */
package com.iflytek.elpmobile.marktool.ui.news.news.model;

public enum NewsType {
    APPEAL("申诉");

    private String type;

    NewsType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
