package com.iflytek.module_mark_homework.modules.checkhome;

/**
 * desc   : 正在录制监听器
 */
public interface IRecordStatusListener {
    /**
     * 正在录制
     */
    void onRecording();

    /**
     * 停止录音
     */
    void onStopRecord();
}
