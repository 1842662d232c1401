/*
 * Checked exception that openCamera throws when Camera.open fails, carrying that failure's
 * message.
 */
package com.iflytek.plugin.select_image.camera;

/**
 * 如果没有相机权限，获取相机时会抛出该异常
 *
 */

public class CameraPermissionException extends Exception {
    public CameraPermissionException(String message) {
        super(message);
    }
}
