/*
 * Card model tagged TYPE_TITLE, carrying a float total score, an int option count and the string
 * bigType.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card;

/**
 * 大题题目
 */
public class TitleModel extends BaseCardModel {
    public float totalScore;
    public int optionCount;
    public String bigType;

    public TitleModel() {
        itemType = BaseCardModel.TYPE_TITLE;
    }
}
