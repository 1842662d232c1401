/*
 * Card model tagged TYPE_ITEM_SELECTION in its constructor; it has the same two int fields as
 * JudgeModel and differs only in itemType.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card;

/**
 * 选择题
 */
public class SelectionModel extends BaseCardModel {
    public int answer;
    public int optionCount;

    public SelectionModel() {
        itemType = BaseCardModel.TYPE_ITEM_SELECTION;
    }
}
