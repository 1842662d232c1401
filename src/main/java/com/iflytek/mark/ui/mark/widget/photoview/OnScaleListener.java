/*
 * Callback for scale changes, carrying a single isFull flag.
 */
package com.iflytek.mark.ui.mark.widget.photoview;

/**
 * 放缩监听事件.
 */
public interface OnScaleListener {
    public void onScaleListener(boolean isFull);
}
