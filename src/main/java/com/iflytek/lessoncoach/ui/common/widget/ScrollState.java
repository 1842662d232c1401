/*
 * Direction values passed to onUpOrCancelMotionEvent: stopped, up or down.
 */
package com.iflytek.lessoncoach.ui.common.widget;

public enum ScrollState {
    STOP, UP, DOWN
}
