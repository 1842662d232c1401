/*
 * Holds one display row of an answer card, pairing a big-topic and a small-topic object with an
 * integer id and a highlight flag that the view layer can toggle.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.model;

public class ACPShowTopicInfo {
    private  int id;


    private ACPBigTopicInfo acpBigTopicInfo;
    private ACPSmallTopicInfo acpSmallTopicInfo;

    /**
     * Starts false, so a new row is unhighlighted until setHighlight is called.
     */
    private boolean isHighlight = false;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ACPBigTopicInfo getAcpBigTopicInfo() {
        return acpBigTopicInfo;
    }

    public void setAcpBigTopicInfo(ACPBigTopicInfo acpBigTopicInfo) {
        this.acpBigTopicInfo = acpBigTopicInfo;
    }

    public ACPSmallTopicInfo getAcpSmallTopicInfo() {
        return acpSmallTopicInfo;
    }

    public void setAcpSmallTopicInfo(ACPSmallTopicInfo acpSmallTopicInfo) {
        this.acpSmallTopicInfo = acpSmallTopicInfo;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setHighlight(boolean highlight) {
        isHighlight = highlight;
    }

}
