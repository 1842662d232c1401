/*
 * Callback taking the position of a newly selected tab.
 */
package com.iflytek.newclass.app_teacher_core.widget.tab;

/**
 * Describe： TAB选中状态监听
 */

public interface OnTabSelectedListener {
    void onTabSelected(int position);
}
