/*
 * Card model tagged TYPE_ITEM_JUDGE in its constructor, carrying an answer and an option count as
 * ints.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card;

/**
 * 判断题
 */
public class JudgeModel extends BaseCardModel {
    public int answer;
    public int optionCount;

    public JudgeModel() {
        itemType = BaseCardModel.TYPE_ITEM_JUDGE;
    }
}
