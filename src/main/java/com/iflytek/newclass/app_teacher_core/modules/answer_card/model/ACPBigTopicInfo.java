/*
 * Holds one big topic of an answer card with its numbering id, type, name, small topic count,
 * total score and small topic list, and builds the display title from the id and name.
 */
package com.iflytek.newclass.app_teacher_core.modules.answer_card.model;

import com.iflytek.icola.lib_utils.StringUtils;

import java.util.ArrayList;

/**
 * One big topic of the answer card: its small topics share type, option count and score.
 */
public class ACPBigTopicInfo {
    /**
     * Also the ordinal turned into a numeral by StringUtils.num2Chinese in getShowName, so it
     * should follow the topic's position in the list.
     */
    private int id;
    private int type;
    private String name;
    /**
     * Stored apart from smallTopicInfos; nothing here keeps this count equal to that list's size.
     */
    private int smllTopicNum;
    private float totalScore;
    /**
     * Null until set; the setter keeps the caller's list reference, so later changes made through
     * that list show here.
     */
    private ArrayList<ACPSmallTopicInfo> smallTopicInfos;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSmllTopicNum() {
        return smllTopicNum;
    }

    public void setSmllTopicNum(int smllTopicNum) {
        this.smllTopicNum = smllTopicNum;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public ArrayList<ACPSmallTopicInfo> getSmallTopicInfos() {
        return smallTopicInfos;
    }

    public void setSmallTopicInfos(ArrayList<ACPSmallTopicInfo> smallTopicInfos) {
        this.smallTopicInfos = smallTopicInfos;
    }

    /**
     * 列表中显示的大题名称，如“一、选择题”
     */
    public String getShowName() {
        // String concatenation renders a null name as the text null after the numeral.
        return StringUtils.num2Chinese(id) + "、" + name;
    }
}
