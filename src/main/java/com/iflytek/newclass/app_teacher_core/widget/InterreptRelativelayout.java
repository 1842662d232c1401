/*
 * RelativeLayout that absorbs every touch event so nothing inside it responds to touch.
 */
package com.iflytek.newclass.app_teacher_core.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterreptRelativelayout extends RelativeLayout {

    public InterreptRelativelayout(Context context) {
        super(context);
    }

    public InterreptRelativelayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterreptRelativelayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns true without calling super, so each event counts as handled and is never passed
        // to children or to this layout's own intercept and touch handlers.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return true;
    }
}
