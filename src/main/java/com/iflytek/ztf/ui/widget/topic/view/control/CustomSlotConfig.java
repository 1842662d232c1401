/*
 * Holds slot type codes that, when non-empty, replace the controller's default slot list and
 * order.
 */
package com.iflytek.ztf.ui.widget.topic.view.control;

/**
 * 自定义题内容槽位配置信息
 */
public class CustomSlotConfig {
    private int[] mCustomSlotViewFlag;

    public int[] getmCustomSlotViewFlag() {
        return mCustomSlotViewFlag;
    }

    public void setmCustomSlotViewFlag(int[] customFlag) {
        this.mCustomSlotViewFlag = customFlag;
    }
}
