/*
 * Callbacks from PhotoViewAttacher: each touch, each single tap it handles, and each touch while
 * zooming is disabled.
 */
package com.iflytek.app.framework.widget.photoview.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Descriptions: 图片触摸回调：每次触摸、单击，以及不可缩放时的画布触摸
 */
public interface OnPhotoTouchListener {
    void onPhotoTouch(View view, MotionEvent event);

    void onClick(View view);

    void onCanvasTouch(MotionEvent event);
}
