/*
 * Selection mode read by BaseExpandAdapter clicks: replace, or toggle.
 */
package com.iflytek.report.ui.widget.expandview;

/**
 * 选择模式: 单选、多选
 */
public enum SelectType {
    SINGLE_SELECT, MULI_SELECT
}
