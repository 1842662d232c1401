/*
 * Serializable holder for the outcome of a score appeal, keeping the score granted after handling
 * and the rejection remark, read and written only through plain getters and setters.
 */
package com.iflytek.elpmobile.marktool.ui.interaction.entity;

import java.io.Serializable;

public class AppealOtherInfo  implements Serializable{
    private  float giveScore; //申诉处理后给予的分数

    private String refuseContent; //申诉驳回的评语

    public float getGiveScore() {
        return giveScore;
    }

    public void setGiveScore(float giveScore) {
        this.giveScore = giveScore;
    }

    public String getRefuseContent() {
        return refuseContent;
    }

    public void setRefuseContent(String refuseContent) {
        this.refuseContent = refuseContent;
    }
}
