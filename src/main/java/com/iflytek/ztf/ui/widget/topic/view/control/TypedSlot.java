package com.iflytek.ztf.ui.widget.topic.view.control;

/**
 * 统一接口提供view_type的获取方式
 */
public interface TypedSlot {
    /**
     * 获取类型
     */
    int getViewType();
}
