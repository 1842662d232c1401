/*
 * Card model whose constructor fixes itemType to TYPE_THIN_LINE; it adds no fields.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card;

/**
 * 分割线
 */
public class DividerModel extends BaseCardModel {
    public DividerModel() {
        itemType = BaseCardModel.TYPE_THIN_LINE;
    }
}
