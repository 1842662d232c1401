/*
 * Checked exception that openCamera throws when the device lists no camera feature.
 */
package com.iflytek.plugin.select_image.camera;

/**
 * 如果设备没有相机硬件，会抛出该异常
 */

public class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }
}
