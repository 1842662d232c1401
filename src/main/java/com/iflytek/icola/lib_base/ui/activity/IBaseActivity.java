/*
 * Hooks a base activity calls while building its screen: pre-content setup, layout id, then data,
 * view and event setup.
 */
package com.iflytek.icola.lib_base.ui.activity;

public interface IBaseActivity {

    void beforeSetContentView();

    int layoutId();

    void initData();

    void initView();

    void initEvent();
}
