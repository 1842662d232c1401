/*
 * Opens the default camera through the legacy android.hardware.Camera API and sets it up to fit
 * either the whole display or a given preview rectangle. openCamera checks for camera hardware,
 * opens the device, then runs configureCamera. That method picks preview and picture sizes by
 * aspect ratio and area, sets JPEG output, auto antibanding and display rotation, and applies the
 * parameters in one setParameters call. The static cameraReleased flag is cleared by a successful
 * open and set by releaseCamera; startPreview and CameraPreview's focus code check it so a
 * released camera is left alone. takePicture and setFlashMode forward to a CameraPreview.
 */
package com.iflytek.plugin.select_image.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.List;

/**
 * 封装相机的参数设置
 *
 */

public class CameraHelper {
    /**
     * Process-wide flag: false after a successful open, true after releaseCamera. It is volatile
     * so a write on one thread is seen by readers on others.
     */
    public static volatile boolean cameraReleased;

    /**
     * 创建、开启相机
     */
    static Camera openCamera(Context context) throws CameraException, CameraPermissionException {
        return openCamera(context, (Rect) null);
    }

    /**
     * @param previewRect 预览区域
     */
    static Camera openCamera(Context context, Rect previewRect) throws CameraException,
            CameraPermissionException {
        // FEATURE_CAMERA_ANY covers front, back and external cameras, so this check fails only on
        // devices with no camera at all.
        boolean support = context.getPackageManager().hasSystemFeature(PackageManager
                .FEATURE_CAMERA_ANY);
        if (!support) {
            throw new CameraException("没有相机硬件可以使用");
        }
        Camera camera;
        try {
            // Any failure to open, such as a denied permission or a camera held by another app, is
            // rethrown as CameraPermissionException with the original message.
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
            throw new CameraPermissionException(e.getMessage());
        }
        // Camera.open() with no id returns null when there is no back-facing camera; that null
        // goes back to the caller unconfigured, and the flag keeps its old value.
        if (camera != null) {
            configureCamera(context, camera, previewRect);
            cameraReleased = false;
        }
        return camera;
    }

    static void startPreview(Camera camera) {
        if (!cameraReleased) {
            camera.startPreview();
        }
    }

    /**
     * Camera的设置
     */
    static void configureCamera(Context context, Camera camera, Rect previewRect) {
        // 获取屏幕或预览区域的宽和高
        Point screenResolution = new Point();

        if (previewRect == null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            display.getRealSize(screenResolution);
        } else {
            screenResolution.x = previewRect.width();
            screenResolution.y = previewRect.height();
        }

        // 相机的尺寸以横向为准，x不小于y
        Point previewSizePoint = new Point();
        previewSizePoint.x = screenResolution.x;
        previewSizePoint.y = screenResolution.y;
        // Camera sizes are listed in landscape, so the target is turned to landscape: a 1080x2340
        // portrait screen becomes 2340x1080.
        if (screenResolution.x < screenResolution.y) {
            previewSizePoint.x = screenResolution.y;
            previewSizePoint.y = screenResolution.x;
        }

        Camera.Parameters parameters = camera.getParameters();

        // 设置预览的尺寸
        // 相机支持的所有尺寸
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        // 根据预览区域的尺寸找到匹配的相机尺寸
        Point previewSize = findBestPreviewSize(previewSizes, previewSizePoint);
        if (previewSize == null) {
            // Shifting right then left by 3 rounds each side down to a multiple of 8, e.g. 1366
            // becomes 1360; this uses the unswapped screen size.
            previewSize = new Point(screenResolution.x >> 3 << 3, screenResolution.y >> 3 << 3);
        }
        parameters.setPreviewSize(previewSize.x, previewSize.y);

        // 根据屏幕大小，设置拍照根据的宽和高
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();

        // 拍照的尺寸，根据手机的分辨率设置
        Camera.Size pictureSize = findBestPictureSize(sizes, previewSizePoint.x, previewSizePoint
                .y);
        // The picture size is chosen against the same landscape target as the preview, so both
        // share an aspect ratio where the camera offers one.
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        // 设置生成的图片的格式，比如jpg
        parameters.setPictureFormat(ImageFormat.JPEG);

        parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO);     // 抗闪烁
        // Display rotation is set on the camera object itself, not through the parameters object.
        setCameraDisplayOrientation(context, camera);

        // The size, format and antibanding changes above reach the camera only through this call.
        camera.setParameters(parameters);
    }

    /**
     * 以屏幕尺寸进行参数设置
     */
    static void configureCamera(Context context, Camera camera) {
        configureCamera(context, camera, null);
    }

    /**
     * Returns the largest-area size whose width/height ratio lies within 0.2 of the target's. For
     * a 2340x1080 target (2.17), 1920x1080 (1.78) is rejected and 2160x1080 (2.0) passes. If no
     * size passes, it returns the size with the greatest width.
     */
    private static Point findBestPreviewSize(List<Camera.Size> list, Point screenResolution) {
        // 宽度最大的尺寸，没有比例匹配时使用
        Camera.Size thinnest = null;
        int maxV = 0;
        //占屏幕比例宽高差异容差
        double rate = 0.2;
        int screenW = screenResolution.x;
        int screenH = screenResolution.y;
        int w = 0;
        int h = 0;

        for (Camera.Size size : list) {
            int supportW = size.width;
            int supportH = size.height;
            // Keeps the size with the greatest width so far; on a tie the earlier one stays.
            thinnest = thinnest != null && thinnest.width >= supportW ?
                    thinnest : size;
            // The ratio test here is <= 0.2, while findBestPictureSize uses a strict <.
            if (Math.abs((double) supportW / supportH - (double) screenW / screenH) <= rate && supportW * supportH > maxV) {
                maxV = supportW * supportH;
                w = supportW;
                h = supportH;
            }
        }

        // w and h stay 0 only when no size passed the ratio test.
        if (w != 0 && h != 0) {
            return new Point(w, h);
        }
        return new Point(thinnest.width, thinnest.height);
    }

    /**
     * Returns the largest-area picture size with a ratio difference under 0.2, else the tallest
     * size; returns null when CommonUtils.isEmpty reports the list empty.
     */
    private static Camera.Size findBestPictureSize(List<Camera.Size> sizes, int screenW, int screenH) {
        if (CommonUtils.isEmpty(sizes)) {
            return null;
        }
        // 找出最接近屏幕的尺寸、最高的尺寸
        Camera.Size maxSize = null;
        //宽高比
        float ratio = screenW * 1.0f / screenH;
        //占屏幕比例宽高差异容差
        double rate = 0.2;
        Camera.Size finalSize = null;
        int maxV = 0;
        for (Camera.Size size : sizes) {
            // Tallest size, the first one listed on ties, kept as the fallback.
            if (maxSize == null || maxSize.height < size.height) {
                maxSize = size;
            }
            if (Math.abs(ratio - (float) size.width / size.height) < rate && size.height * size.width > maxV) {
                maxV = size.width * size.height;
                finalSize = size;
            }
        }
        return finalSize == null ? maxSize : finalSize;
    }

    /**
     * 相机旋转，使得surfaceView中的图片是正的
     */
    private static void setCameraDisplayOrientation(Context context, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the mounting orientation of camera id 0.
        Camera.getCameraInfo(0, info);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();

        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        // Adding 360 before the modulo keeps the result non-negative. A sensor at 90 with the
        // display at 270 gives (90 - 270 + 360) % 360 = 180; with the display at 0 it gives 90.
        result = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
    }

    static void releaseCamera(Camera camera) {
        if (camera != null) {
            // The preview is stopped before the camera is released.
            camera.stopPreview();
            camera.release();
        }
        // The flag is set even when camera is null, so later startPreview and focus calls are
        // skipped in both cases.
        cameraReleased = true;
    }

    /**
     * Public entry point to CameraPreview's package-private capture method.
     */
    public static void takePicture(CameraPreview cameraPreview, String fileRoot, String fileName) {
        cameraPreview.takePicture(fileRoot, fileName);
    }

    public static void setFlashMode(CameraPreview cameraPreview, String mode) {
        cameraPreview.setFlashMode(mode);
    }
}
