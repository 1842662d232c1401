package com.iflytek.ztf.ui.widget.topic.view.control;

import com.iflytek.ztf.model.Topic;

/**
 * 题型ui槽位提供者，可由外部定制
 */
public interface SlotProvider {

    /**
     * 创建槽位view，外部定义单位信息如果在本函数中未定义，则沿用系统定义
     *
     * @param viewType 系统单位信息
     * @param topic 题信息
     * @return view 有返回创建的自定义view，没有返回null
     */
    SlotView createSlotView(int viewType, Topic topic);

    /**
     * 槽位配置信息
     */
    CustomSlotConfig getSlotConfig();
}
