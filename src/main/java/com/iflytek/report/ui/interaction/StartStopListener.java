package com.iflytek.report.ui.interaction;

/**
 * 开始/停止回调
 */
public interface StartStopListener {

    /**
     * 开始对应于下面的{@link com.iflytek.report.ui.interaction.StartStopListener#onStop} 是一组回调。
     */
    void onStart();

    /**
     * 停止对应于上面的{@link com.iflytek.report.ui.interaction.StartStopListener#onStart} 是一组回调。
     */
    void onStop();
}
