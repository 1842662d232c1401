/*
 * Implements BottomPopupEntity with a name, an untyped value and an item type given at
 * construction. getValue returns Object, so whoever reads it casts it back to the type passed in,
 * and setItemType can change the row type later.
 */
package com.iflytek.report.model.entity;

import com.iflytek.report.ui.widget.popup.BottomPopupEntity;

/**
 * 底部弹出菜单的一项：名称、点击后取用的值和行类型（ITEM_CONTENT / ITEM_CANCEL）
 */
public class BottomPopupItemEntity implements BottomPopupEntity {
    private String name;
    private Object value;
    private int itemType;

    public BottomPopupItemEntity(String name, Object value, int itemType) {
        this.name = name;
        this.value = value;
        this.itemType = itemType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
