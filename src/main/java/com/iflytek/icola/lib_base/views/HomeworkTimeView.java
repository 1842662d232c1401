/*
 * Counts elapsed homework time on screen using a Handler message loop. start sets the starting
 * seconds, the step and the listener, shows the time and queues the first message. Each handled
 * message adds the step, refreshes the text, calls the listener every fifth tick and queues the
 * next message one step later. cancel, which also runs when the view leaves the window, sets a
 * flag and drops queued messages. start, cancel and the handler share their fields under the
 * view's lock.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

/**
 * <p> 单一作业计时器</p>
 */
public class HomeworkTimeView extends LinearLayout {

    public interface CallBackListener {

        void onTick(int seconds);

    }

    TextView timeTextView;
    CallBackListener mCallBackListener;
    int resultTimingSeconds;
    int mTimingIntervalSecond;
    int count;
    boolean mCancelled = false;

    private static final int MSG = 1;
    /**
     * Created with the constructing thread's looper, so ticks run on the UI thread when the view
     * is built there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (HomeworkTimeView.this) {
                // Drops a message already being delivered if cancel ran in between.
                if (mCancelled) {
                    return;
                }
                //计时事件处理
                count++;
                resultTimingSeconds = resultTimingSeconds + mTimingIntervalSecond;
                // count is never reset, so the fifth-tick cadence carries over a restart. With a
                // 1-second step from 0, the listener hears 5, 10, 15 seconds and so on.
                if(count%5==0){
                    if(mCallBackListener!=null)mCallBackListener.onTick(resultTimingSeconds);
                }
                timeTextView.setText(getMinuteAndSecond());
                sendMessageDelayed(obtainMessage(MSG), mTimingIntervalSecond * 1000);
            }
        }
    };

    public HomeworkTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.stu_homework_time_layout, this);
        // In the layout editor the text view stays null.
        if (!isInEditMode()) {
            timeTextView = (TextView) findViewById(R.id.tv_time);
        }
    }

    /**
     * 获取计时 秒数
     */
    public int getResultTimingSeconds(){
        return resultTimingSeconds;
    }
    /**
     * 设置蓝色主题
     */
    public void setBlueTheme() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.iv_timer_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        timeTextView.setCompoundDrawables(drawable, null, null, null);
        timeTextView.setTextColor(Color.parseColor("#FF262729"));
    }

    /**
     * 获取 分：秒 格式
     */
    final String getMinuteAndSecond(){
        // For 125 seconds, minute 2 and second 5 give "2'05 \" ". Seconds below 10 get a leading
        // zero.
        int second = resultTimingSeconds%60;
        int minute = resultTimingSeconds/60;
        String result = "";
        if(minute<10){
            result = result + minute;
        }else{
            result = result + minute;
        }
        if(second<10){
            result = result + "'0" + second + " \" ";
        }else{
            result = result + "'" + second + " \" ";
        }
        return result;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    /**
     * 取消
     */
    public final synchronized void cancel() {
        mCancelled = true;
        // Removes only the queued MSG messages; start clears the flag again.
        mHandler.removeMessages(MSG);
    }


    /**
     * 开始计时
     * @param resultTimingSeconds 保留上次计时结果累加
     * @param timingIntervalSecond 计时间隔秒数 每次加多少
     * @param callBackListener 每五次计时回调一次
     */
    public final synchronized void start(int resultTimingSeconds, int timingIntervalSecond, CallBackListener callBackListener) {
        this.mTimingIntervalSecond = timingIntervalSecond;
        this.resultTimingSeconds = resultTimingSeconds;
        this.mCallBackListener = callBackListener;
        mCancelled = false;
        timeTextView.setText(getMinuteAndSecond());
        // The first tick comes one step after start. start queues without removing earlier
        // messages, so call cancel before restarting.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), timingIntervalSecond * 1000);
    }
}
