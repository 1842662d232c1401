/*
 * A hold-to-record text view that turns raw touch events into recording callbacks. Pressing
 * reports onPress; dragging more than 200 px above the view reports toCancel, and dragging back
 * reports onPress again. Releasing reports onCancel, tooShort or onFinish depending on position
 * and elapsed ticks. A separate per-second handler, started by startTimer, reports the remaining
 * time and ends the recording at maxSeconds. The finished flag and elapsed counter are shared
 * between touch handling and the handler, so whichever ends the recording first makes the other
 * ignore it.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class GestureDetectorView extends AppCompatTextView {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    private static final String TAG = "GestureDetectorView";

    private int screenHeight;
    private float downX;
    private float lastRawY;
    GestureListener listener;
    /**
     * Upper limit on recording length in seconds; both the timer and the touch guard compare
     * elapsed against it.
     */
    int maxSeconds = 60;

    public GestureDetectorView(Context context) {
        super(context);
        initScreenHeight();
    }

    public GestureDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenHeight();
    }

    public GestureDetectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenHeight();
    }

    private void initScreenHeight() {
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public void setMaxSeconds(int maxSeconds) {
        this.maxSeconds = maxSeconds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused while the counter is at or above the limit.
        if (elapsed >= maxSeconds) {
            //录音时长已达上限,不处理触摸
            return false;
        }
        int action = event.getAction();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        float y = event.getY();
        Log.e(TAG, "onTouchEvent: " + y);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new press clears the previous recording's state, but ticking only begins once
                // the caller invokes startTimer.
                finished = false;
                elapsed = 0;

                if (listener != null) {
                    Log.e(TAG, "toCancel: 正在录音");
                    listener.onPress();
                }

                downX = rawX;
                lastRawY = rawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (finished) {
                    return true;
                }
                if (listener != null) {
                    // Callbacks fire only when the finger has moved vertically by more than the
                    // touch slop since the last reported position, so small jitter does not repeat
                    // them.
                    if (Math.abs(lastRawY - rawY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        // y is relative to the view's top, so any value below -200 means the
                        // finger is more than 200 px above the view.
                        if (y < CANCEL_Y_THRESHOLD) {
                            //上移,取消执行
                            Log.e(TAG, "即将取消" + System.currentTimeMillis());
                            listener.toCancel();
                        } else {
                            Log.e(TAG, "正在录音" + System.currentTimeMillis());
                            listener.onPress();
                        }
                        lastRawY = rawY;
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                // The timer is stopped before the finished check, so no tick can follow a release.
                cancelTimer();
                // Set when the timer already hit the limit and reported onFinish; the release then
                // adds nothing.
                if (finished) {
                    return true;
                }
                finished = true;
                if (listener == null) {
                    return true;
                }

                if (y < CANCEL_Y_THRESHOLD) {
                    //上移,取消执行
                    listener.onCancel();
                    elapsed = 0;
                    return true;
                }

                // elapsed counts ticks, and the first tick runs at once when startTimer is called,
                // so a release before the second tick, about one second in, leaves elapsed at 1
                // and is reported as too short.
                if (elapsed <= 1) {
                    listener.tooShort();
                } else {
                    listener.onFinish(elapsed);
                }


                elapsed = 0;

                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelTimer();
                if (finished) {
                    return true;
                }
                finished = true;
                if (listener == null) {
                    return true;
                }
                listener.onCancel();
                elapsed = 0;
                return true;
        }
        return true;
    }

    /**
     * Negative because it is compared with the touch y relative to the view's top.
     */
    private static final int CANCEL_Y_THRESHOLD = -200;

    public interface GestureListener {
        void tooShort();

        //正在录音
        void onPress();

        //录音结束
        void onFinish(int elapsed);

        //上移,即将取消
        void toCancel();

        //取消
        void onCancel();

        //计时
        void onTime(int maxSeconds, int remains);
    }

    boolean finished = false;
    int elapsed = 0;

    /**
     * 开始计时的handler
     */
    @SuppressLint("HandlerLeak")
    Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            //录音已结束则不再计时
            if (finished) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (listener == null) {
                        return;
                    }
                    if (elapsed < maxSeconds) {
                        // The post-increment reports the value before counting; with maxSeconds
                        // 60, the ticks report 60 down to 1 remaining.
                        listener.onTime(maxSeconds, maxSeconds - (elapsed++));
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // The tick after elapsed reaches the limit, 60 s after start for 60, ends
                        // the recording itself, so a later release only stops the timer.
                        finished = true;
                        listener.onFinish(maxSeconds);
                        elapsed = 0;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void cancelTimer() {
        // Clears every pending tick, not only message 1.
        timerHandler.removeCallbacksAndMessages(null);
    }

    public void startTimer() {
        // Removing queued ticks first keeps repeated calls from running two tick chains at once.
        timerHandler.removeMessages(1);
        timerHandler.sendEmptyMessage(1);
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }


}
