/*
 * Holds one small topic of an answer card: its id, type, option count, score and the list of
 * option entries shown for it.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.model;

import java.util.ArrayList;

public class ACPSmallTopicInfo {
    private int id;
    private int type;
    /**
     * Set independently of contentList; nothing here ties the count to the list size.
     */
    private int itemNum;
    private float singleScore;
    /**
     * Null until setContentList runs; the setter keeps the caller's list reference rather than a
     * copy.
     */
    private ArrayList<ACPSelectItemInfo> contentList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public float getSingleScore() {
        return singleScore;
    }

    public void setSingleScore(float singleScore) {
        this.singleScore = singleScore;
    }

    public ArrayList<ACPSelectItemInfo> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<ACPSelectItemInfo> contentList) {
        this.contentList = contentList;
    }
}
