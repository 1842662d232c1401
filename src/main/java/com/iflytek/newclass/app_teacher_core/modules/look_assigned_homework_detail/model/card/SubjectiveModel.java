/*
 * Card model that only sets itemType to TYPE_ITEM_SUBJECTIVE; it has no fields of its own.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card;

/**
 * 主观题
 */
public class SubjectiveModel extends BaseCardModel {
    public SubjectiveModel() {
        itemType = BaseCardModel.TYPE_ITEM_SUBJECTIVE;
    }
}
