// Stand-in for Doodle (cn.hzw.doodle): hands a view's touches to its gesture listener.
package cn.hzw.doodle;

import android.content.Context;
import android.view.MotionEvent;

public class DoodleTouchDetector {

    private final DoodleOnTouchGestureListener listener;

    /**
     * The context is ignored, and no scale or fling gestures are detected, unlike in the library.
     */
    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollBegin(event);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onScroll(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onScrollEnd(event);
                break;
            default:
                break;
        }
        return true;
    }
}
