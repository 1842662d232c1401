/*
 * Custom FrameLayout that shows a camera preview in a SurfaceView created by setPreviewRect, and
 * follows the SurfaceHolder lifecycle: the camera is opened and previewed in surfaceCreated and
 * released in surfaceDestroyed. Registered CameraStateListener objects hear about each change. The
 * SensorController set up in the constructor triggers autofocus through a callback, and it is in
 * the listener list only while the view is attached to a window. A touch maps the touched point
 * into the camera's -1000..1000 focus space and refocuses there. takePicture captures a JPEG,
 * writes it on a worker thread, sets its EXIF orientation, asks for a media scan and reports to
 * OnPicTakeListener, with isTakingPicture blocking overlapping captures.
 */
package com.iflytek.plugin.select_image.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.icola.lib_utils.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机预览控件
 *
 */

public class CameraPreview extends FrameLayout implements Camera.AutoFocusCallback, SurfaceHolder
        .Callback {
    private static final String TAG = "CameraPreview";

    private SensorController sensorController;// 传感器触发自动对焦
    // 正在拍照时，不允许再次拍照
    volatile boolean isTakingPicture;

    /**
     * Listeners told of preview changes; sensorController is added on attach and removed on
     * detach.
     */
    private List<CameraStateListener> listeners = new ArrayList<>();

    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    /**
     * The field is not cleared after release; CameraHelper.cameraReleased, not a null check, shows
     * whether it can still be used.
     */
    Camera camera;
    /**
     * Read only in surfaceCreated, so a new rect takes effect the next time the surface is
     * created.
     */
    private Rect previewRect;

    /**
     * 需要摄像头预览的区域矩形
     *
     * @param rect 一般必须调用该方法，才会打开摄像头进行预览
     */
    public void setPreviewRect(Rect rect) {
        this.previewRect = rect;

        // The SurfaceView and its callback are created once; later calls only replace the rect.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(getContext());
            this.addView(surfaceView);

            holder = surfaceView.getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSensor();
    }

    private void initSensor() {
        sensorController = SensorController.getInstance(getContext());
        // Sensor-driven focus does nothing until a camera is open, and stops once it is released.
        sensorController.setCameraFocusListener(new SensorController.CameraFocusListener() {
            @Override
            public void onFocus() {
                if (camera != null && !CameraHelper.cameraReleased) {
                    camera.autoFocus(CameraPreview.this);
                }
            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取坐标点
        int x = (int) event.getX();
        int y = (int) event.getY();
        // 手动对焦
        focusAt(x, y);
        // Returning false leaves the gesture unconsumed, so Android sends no further events of
        // that gesture here and each touch-down focuses once.
        return false;
    }

    // 对X,Y坐标点进行相机对焦
    private void focusAt(int x, int y) {
        // 设置手动对焦区域
        Rect pfRect = new Rect(x - 100, y - 100, x + 100, y + 100);
        // Maps view pixels to camera area space, where -1000..1000 spans each axis. In a 1080-wide
        // view, x=540 gives pixels 440..640, so left = 440*2000/1080-1000 = -186 and right =
        // 640*2000/1080-1000 = 185.
        int left = pfRect.left * 2000 / getWidth() - 1000;
        int top = pfRect.top * 2000 / getHeight() - 1000;
        int right = pfRect.right * 2000 / getWidth() - 1000;
        int bottom = pfRect.bottom * 2000 / getHeight() - 1000;
        // Near an edge the 100-pixel margin can overshoot the range, so only the side that can
        // overshoot is clamped: left and top from below, right and bottom from above.
        left = left < -1000 ? -1000 : left;
        top = top < -1000 ? -1000 : top;
        right = right > 1000 ? 1000 : right;
        bottom = bottom > 1000 ? 1000 : bottom;
        applyFocusArea(new Rect(left, top, right, bottom));
    }

    // 应用焦点
    private void applyFocusArea(Rect pfRect) {

        if (camera != null && !CameraHelper.cameraReleased) {
            Camera.Parameters params = camera.getParameters();
            Log.e(TAG, "parameters.getMaxNumFocusAreas() : " + params.getMaxNumFocusAreas());
            // 修改对焦区域
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                // 1000 is the highest weight a Camera.Area accepts.
                focusAreas.add(new Camera.Area(pfRect, 1000));
                params.setFocusAreas(focusAreas);
            }
            // 应用修改后的相机参数
            camera.cancelAutoFocus();
            camera.setParameters(params);
            camera.autoFocus(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated");
        try {
            // 创建、开启相机
            camera = CameraHelper.openCamera(getContext(), previewRect);
            if (camera == null) {
                ToastHelper.showCommonToast(getContext(), "相机不可用");
                return;
            }
            // The preview is bound to this holder before startPreview so frames have a surface to
            // draw on.
            camera.setPreviewDisplay(holder);
            // 开始预览
            CameraHelper.startPreview(camera);
            for (CameraStateListener l : listeners) {
                l.onPreviewReady();
            }

        } catch (IOException e) {
            // An IOException from setPreviewDisplay is only printed, and listeners are not told.
            e.printStackTrace();
        } catch (CameraException e) {
            e.printStackTrace();
            ToastHelper.showCommonToast(getContext(), "相机不可用");
        } catch (CameraPermissionException e) {
            e.printStackTrace();
            // The host activity is finished when the context is one; the toast is shown either
            // way.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            ToastHelper.showCommonToast(getContext(), "相机不可用，请检查权限");

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged");
        // Checks the field holder, the one this callback was registered on.
        if (this.holder.getSurface() == null) {
            // 预览surface不存在
            return;
        }
        // With no listeners the view refocuses itself; otherwise it only tells the listeners the
        // preview is ready again.
        if (CommonUtils.isEmpty(listeners) && !CameraHelper.cameraReleased) {
            camera.autoFocus(this);
        } else {
            for (CameraStateListener l : listeners) {
                l.onPreviewReady();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed");
        if (camera != null && holder != null) {
            // Release also sets CameraHelper.cameraReleased, which later focus and preview calls
            // check.
            CameraHelper.releaseCamera(camera);
        }
        // Listeners hear onPreviewStopped even when there was no camera to release.
        for (CameraStateListener l : listeners) {
            l.onPreviewStopped();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds sensorController so it follows preview state while the view is in a window.
        listeners.add(sensorController);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listeners.remove(sensorController);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The focus result is only logged.
        Log.e(TAG, "onAutoFocus: " + success);
    }

    OnPicTakeListener picTakeListener;

    public void setOnPicTakeListener(OnPicTakeListener listener) {
        this.picTakeListener = listener;
    }

    /**
     * 拍照的回调
     */
    public interface OnPicTakeListener {
        void onPicTake(boolean isSuccess, String path);
    }

    /**
     * Captures one JPEG into dir/fileName.jpg. Saved data is reported from a worker thread; empty
     * data is reported from the picture callback.
     */
    void takePicture(final String dir, final String fileName) {
        // Calls made during a capture, or with no camera open, are dropped.
        if (isTakingPicture || camera == null) {
            // 正在拍照时，不允许再次点击拍照按钮
            return;
        }
        // Cleared on every outcome below: empty data, low storage, success, empty file or
        // exception.
        isTakingPicture = true;
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                // Preview stops after a capture, so it is restarted here unless the camera was
                // released meanwhile.
                CameraHelper.startPreview(camera);
                // 保存pictureData到文件
                if (data == null || data.length == 0) {
                    if (picTakeListener != null) {
                        picTakeListener.onPicTake(false, "拍照生成图片发生异常，请重试哦");
                    }
                    isTakingPicture = false;
                } else {
                    // Storage checks and file writing run on a new thread, off the picture
                    // callback.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // SdCardUtil.canWriteData is asked about the byte count before
                            // anything is written.
                            if (!SdCardUtil.canWriteData(data.length)) {
                                if (picTakeListener != null) {
                                    picTakeListener.onPicTake(false, "存储空间不足，清理内存之后请重试哦");
                                }
                                isTakingPicture = false;
                                return;
                            }
                            try {
                                // With dir /x and fileName a, this gives /x/a.jpg.
                                String selectedPath = dir + File.separator + fileName + ".jpg";
                                File directory = new File(dir);
                                if (!directory.exists()) {
                                    // The mkdirs result is not checked; if the directory is
                                    // missing, FileOutputStream throws and the catch below reports
                                    // failure.
                                    directory.mkdirs();
                                }
                                FileOutputStream fos = new FileOutputStream(selectedPath);

                                try {
                                    fos.write(data);
                                } finally {
                                    // The stream is closed even when write throws; the exception
                                    // then reaches the catch below.
                                    fos.close();
                                }

                                File checkFile = new File(selectedPath);
                                // A zero-length file is reported as a failure only when a listener
                                // is set.
                                if (checkFile.exists() && checkFile.length() == 0
                                        && picTakeListener != null) {
                                    picTakeListener.onPicTake(false, "拍照生成图片发生异常，请重试哦");
                                } else {
                                    // EXIF is rewritten before the scan broadcast and the listener
                                    // call, so both see the final orientation tag.
                                    fixPictureOrientation(selectedPath);

                                    // 通知相册app新增了图片文件
                                    getContext().sendBroadcast(new Intent(Intent
                                            .ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse
                                            ("file://" + selectedPath)));
                                    if (picTakeListener != null) {
                                        picTakeListener.onPicTake(true, selectedPath);
                                    }
                                }
                            } catch (Exception e) {
                                if (picTakeListener != null) {
                                    picTakeListener.onPicTake(false, "拍照生成图片发生异常，请重试哦");
                                }
                            } finally {
                                isTakingPicture = false;
                            }
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Sets only the EXIF Orientation tag, from the display rotation when the file is saved, and
     * leaves pixel data as it is. In EXIF, 6 means rotate 90 degrees clockwise, 8 rotate 270, 3
     * rotate 180 and 1 no rotation.
     */
    private void fixPictureOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int rotation = ((WindowManager) getContext().getSystemService(Context
                    .WINDOW_SERVICE)).getDefaultDisplay()
                    .getRotation();
            Log.e(TAG, "setPictureDegreeZero: " + rotation);
            switch (rotation) {
                case Surface.ROTATION_0:
                    exif.setAttribute("Orientation", "6");
                    break;
                case Surface.ROTATION_90:
                    exif.setAttribute("Orientation", "1");
                    break;
                case Surface.ROTATION_180:
                    exif.setAttribute("Orientation", "8");
                    break;
                case Surface.ROTATION_270:
                    exif.setAttribute("Orientation", "3");
                    break;
                default:
                    exif.setAttribute("Orientation", "1");
                    break;
            }
            // Writes the tag back into the file; an IOException here is only printed.
            exif.saveAttributes();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no camera is open, the device reports no flash modes, or the mode is
     * unsupported; exceptions from setParameters are ignored.
     */
    void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes == null) {
            return;
        }
        try {
            if (supportedFlashModes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {

        }
    }
}
