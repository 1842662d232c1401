package com.iflytek.icola.lib_base.ui.fragment;

/**
 * @Description: Fragment 基本方法
 */

public interface IBaseFragment {

    /**
     * layout布局
     */
    int layoutId();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 初始化控件
     */
    void initView();

    /**
     * 初始化监听事件
     */
    void initEvent();
}
