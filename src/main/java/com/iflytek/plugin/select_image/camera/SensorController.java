/*
 * Turns accelerometer readings into focus requests. The camera side calls onPreviewReady to start
 * listening and onPreviewStopped to stop. onSensorChanged compares each reading with the last one,
 * and after movement followed by more than 500 ms without large change it calls the
 * CameraFocusListener once. One shared instance holds the listener and the last reading.
 */
package com.iflytek.plugin.select_image.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while the camera preview runs: once the phone has moved and then held
 * still for a moment, it asks the listener to focus the camera.
 */
public class SensorController implements SensorEventListener, CameraStateListener {

    private static final float MOVE_THRESHOLD = 1.4f;
    private static final long STILL_DELAY_MS = 500;

    private static SensorController sInstance;

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private CameraFocusListener mListener;
    private float mLastX, mLastY, mLastZ;
    private boolean mHasLast;
    private boolean mMoved;
    private long mStillSince;

    private SensorController(Context context) {
        // Uses the application context so the singleton does not keep an activity alive.
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static synchronized SensorController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorController(context);
        }
        return sInstance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        mListener = listener;
    }

    @Override
    public void onPreviewReady() {
        // Without a sensor service or accelerometer nothing is registered and no focus is ever
        // requested.
        if (mSensorManager == null || mSensor == null) {
            return;
        }
        // Unregistering first keeps repeated calls from adding a second registration. The flags
        // reset so the first reading is not compared with one from an earlier preview.
        mSensorManager.unregisterListener(this);
        mHasLast = false;
        mMoved = false;
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPreviewStopped() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (mHasLast) {
            // Movement is the sum of absolute changes on the three axes; e.g. changes of 0.5, 0.6
            // and 0.4 give 1.5, above 1.4, so it counts as a move and restarts the still timer.
            float delta = Math.abs(x - mLastX) + Math.abs(y - mLastY) + Math.abs(z - mLastZ);
            if (delta > MOVE_THRESHOLD) {
                mMoved = true;
                mStillSince = now;
            } else if (mMoved && now - mStillSince > STILL_DELAY_MS) {
                mMoved = false;
                if (mListener != null) {
                    mListener.onFocus();
                }
            }
        }
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        mHasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface CameraFocusListener {
        void onFocus();
    }
}
