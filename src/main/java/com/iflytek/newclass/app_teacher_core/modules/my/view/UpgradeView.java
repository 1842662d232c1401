package com.iflytek.newclass.app_teacher_core.modules.my.view;

import com.iflytek.icola.lib_base.ui.IAddPresenterView;

/**
 * 升级界面接口
 */
public interface UpgradeView extends IAddPresenterView {
    /**
     * 展示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();
}
