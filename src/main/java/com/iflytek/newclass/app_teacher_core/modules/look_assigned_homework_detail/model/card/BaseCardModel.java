/*
 * Base for card models: each subclass sets itemType to one of the TYPE_ constants in its
 * constructor, and sort holds an order value.
 */
package com.iflytek.newclass.app_teacher_core.modules.look_assigned_homework_detail.model.card;

public abstract class BaseCardModel {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_THIN_LINE = 2;
    public static final int TYPE_ITEM_SELECTION = 3;
    public static final int TYPE_ITEM_SUBJECTIVE = 4;
    public static final int TYPE_ITEM_JUDGE = 5;

    public int itemType;// 卡片类型
    public int sort;
}
