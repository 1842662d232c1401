/*
 * Plain holder for the values entered while editing a big topic: type, name, option count, small
 * topic count, per-item score and big topic number, plus a link to a topic.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.model;

/**
 * Draft of the edit panel: a new big topic when acpBigTopicInfo is null, otherwise that topic being edited.
 */
public class ACPEditDraftInfo {
    /**
     * Every field starts at the Java default (0, 0f or null) until its setter runs.
     */
    private int type;
    private String name;
    private int itemNum;
    private int smllTopicNum;
    /**
     * Only the per-item score is kept here; unlike ACPBigTopicInfo there is no total score field.
     */
    private float singleScore;
    private int bigTopicNum;
    /**
     * Setting the topic copies none of its fields into this draft, so the draft values and the
     * topic's own values stay separate until something writes one into the other.
     */
    private ACPBigTopicInfo acpBigTopicInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getSmllTopicNum() {
        return smllTopicNum;
    }

    public void setSmllTopicNum(int smllTopicNum) {
        this.smllTopicNum = smllTopicNum;
    }

    public float getSingleScore() {
        return singleScore;
    }

    public void setSingleScore(float singleScore) {
        this.singleScore = singleScore;
    }

    public int getBigTopicNum() {
        return bigTopicNum;
    }

    public void setBigTopicNum(int bigTopicNum) {
        this.bigTopicNum = bigTopicNum;
    }

    public ACPBigTopicInfo getAcpBigTopicInfo() {
        return acpBigTopicInfo;
    }

    public void setAcpBigTopicInfo(ACPBigTopicInfo acpBigTopicInfo) {
        this.acpBigTopicInfo = acpBigTopicInfo;
    }
}
