/*
 * Callbacks CameraPreview fires to registered listeners when its preview starts or stops.
 */
package com.iflytek.plugin.select_image.camera;

/**
 * 相机预览状态的回调
 */

interface CameraStateListener {
    void onPreviewReady();

    void onPreviewStopped();
}
