/*
 * Wraps one string as an element of TopicDetail's paperImgIds list; it defaults to empty.
 */
package com.iflytek.elpmobile.marktool.ui.mark.bean;

public class TopicDetailPaperImgIds {
    private  String paperImgIds = "";

    public String getPaperImgIds() {
        return paperImgIds;
    }

    public void setPaperImgIds(String paperImgIds) {
        this.paperImgIds = paperImgIds;
    }
}
