/*
 * Holds the paper name for the review screens; it starts empty and is replaced through the setter.
 */
package com.iflytek.mention.ui.review.model;

/**
 * @描述：通用评阅获取试卷名称
 */
public class ListTestDetailInfo {

    private String paperName = "";

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }
}
