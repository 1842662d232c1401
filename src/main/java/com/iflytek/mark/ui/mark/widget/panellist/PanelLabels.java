package com.iflytek.mark.ui.mark.widget.panellist;

/**
 * 面板标签枚举值
 */
public class PanelLabels {
    /** 设置 */
    public static final String SETTING = "设置";
    /** 撤销 */
    public static final String UNDO = "撤销";
    /** 满分 */
    public static final String FULL_SCORE = "满分";
    /** 零分 */
    public static final String ZERO_SCORE = "零分";
    /** 提交 */
    public static final String SUBMIT = "提交";
}
