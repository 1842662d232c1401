/*
 * Contract for one selectable item: a code, a display name and an all-items flag.
 */
package com.iflytek.report.ui.widget.popupselector.delegate.entity;

public interface IRSeletedItemEntity {
    void setCode(String code);

    void setName(String name);

    void setAll(boolean aAll);

    boolean isAll();

    String getCode();

    String getName();
}
