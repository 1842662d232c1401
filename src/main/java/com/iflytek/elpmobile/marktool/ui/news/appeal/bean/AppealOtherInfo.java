/*
 * Serializable holder for two appeal outcome fields, a float score and a refusal text. Both are
 * exposed through plain getters and setters, with no checks and no defaults beyond Java's zero and
 * null.
 */
package com.iflytek.elpmobile.marktool.ui.news.appeal.bean;

import java.io.Serializable;

/**
 * 申诉扩展信息
 */
public class AppealOtherInfo implements Serializable {

    private float giveScore;
    private String refuseContent;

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
