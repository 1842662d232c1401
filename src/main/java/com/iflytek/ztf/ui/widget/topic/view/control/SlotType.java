/*
 * Integer codes for slot kinds. The controller and the factory switch on these exact values, so
 * each must stay distinct.
 */
package com.iflytek.ztf.ui.widget.topic.view.control;

/**
 * 各槽位的类型
 */
public class SlotType {

    public static final int TYPE_BASE = 65542;

    /**
     * 题干
     */
    public static final int TYPE_STEM = 131078;

    public static final int TYPE_ANALYSIS = 131079;

    public static final int TYPE_OPTION = 131080;

    public static final int TYPE_EXTRA = 131081;

}
