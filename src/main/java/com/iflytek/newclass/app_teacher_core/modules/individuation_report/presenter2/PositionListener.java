package com.iflytek.newclass.app_teacher_core.modules.individuation_report.presenter2;

/**
 * 位置，范围改变监听
 */
public interface PositionListener {
    /**
     * 位置发生改变
     *
     * @param position      变换到新的位置
     */
    void onPositionChanged(int position);

    /**
     * 范围发生改变
     *
     * @param previous      上一个范围中的位置
     * @param next          下一个范围中的位置
     */
    void onRangeChanged(int previous, int next);
}
