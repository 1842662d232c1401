/*
 * Byte constants that select the draw, erase or reserved mode passed to MarkDrawer.setMode.
 */
package com.iflytek.mark.ui.mark.widget.photoview.draw;

/**
 * 存储绘制模式
 *
 */
public class DrawModes {
    /** 书写模式 */
    public static final byte MODE_DRAW = 100;
    /** 擦除模式 */
    public static final byte MODE_ERASE = 101;
    /**
     * setMode has no case for this value, so its default branch uses the drawing paint.
     */
    public static final byte MODE_RESERVED = 102;
}
