/*
 * Hosts a handwriting pad with two result slots in a layout the user can drag around the screen.
 * The pad posts recognition messages to MyHandler. A result message turns a float array into
 * strings, fills up to two tappable slots, marks the panel open in shared preferences and
 * schedules a delayed auto-pick. The auto-pick fires after TIME_INTERVAL ms with no newer result
 * and hands the first result to mInterface. Tapping a slot, the close button or the keyboard
 * button clears the pad, the results and any pending auto-pick, hides the results panel and stores
 * the open flag as false.
 */
package com.iflytek.module_mark_homework.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：手写识别功能
 */
public class RecognitionView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * 手写识别结果显示集合
     */
    private List<String> mRecoSelectDatas = null;

    /**
     * Debounce window in ms: a pending auto-pick (message 20) fires only after this long with no
     * newer result.
     */
    private static final int TIME_INTERVAL = 300;

    // 根布局
    private View mRootView = null;

    // 手写功能View
    private SimplePaintView mRecognitionPView = null;

    // 手写结果选项
    private TextView mWriteTv1;
    private TextView mWriteTv2;

    // 手写结果选择回调接口
    resultSelectDataInterface mInterface = null;

    /**
     * Given to the pad in initView; recognition results and the delayed auto-pick both arrive on
     * it.
     */
    private MyHandler mMsgHandler = null;


    /**
     * Optional; onClick calls it only when it has been set.
     */
    private IClickChangeInput toKeyBoardListener = null;

    // 初始化时的屏幕宽高
    private float mOriPWidth = -1;
    private float mOriPHeight = -1;

    // 上一次触摸点的坐标
    private float mX = 0;
    /**
     * Last raw touch position; each move applies only the change since this point.
     */
    private float mY = 0;

    // 初始位置
    private float mCurLeft = -1;
    /**
     * Captured on the first touch down only; -1 marks it as not yet set.
     */
    private float mCurTop = -1;

    // 当前屏幕宽高
    private float mCurPWidth = 0;
    private float mCurPHeight = 0;
    public RecognitionView(Context context) {
        super(context);
        initView();
    }

    public RecognitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setInterface(resultSelectDataInterface inter) {
        mInterface = inter;
    }

    public resultSelectDataInterface getInterface() {
        return mInterface;
    }

    /**
     * 设置笔的宽度
     */
    public void setPenWidth(int width) {
        if (mRecognitionPView != null) {
            mRecognitionPView.setPenWidth(width);
        }
    }

    /**
     * 设置笔的颜色
     */
    public void setPenColor(int color) {
        if (mRecognitionPView != null) {
            mRecognitionPView.setPenColor(color);
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        // Inflated without a parent, then attached below through addView as this layout's child.
        mRootView = View.inflate(getContext(), R.layout.mark_recognition_layout, null);
        mRootView.findViewById(R.id.close_recognition_btn).setOnClickListener(this);
        mRootView.findViewById(R.id.write_to_key_board).setOnClickListener(this);
        mRecognitionPView = (SimplePaintView) mRootView.findViewById(R.id.recognition_pv);

        mMsgHandler = new MyHandler();
        mRecognitionPView.setMsgHandler(mMsgHandler);

        // 设置是否显示书写
        mRecognitionPView.setIsCanvas(true);

        // 获取控件元素
        mWriteTv1 = (TextView) mRootView.findViewById(R.id.write_tv1);
        mWriteTv2 = (TextView) mRootView.findViewById(R.id.write_tv2);

        mRecoSelectDatas = new ArrayList<String>();

        addView(mRootView);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mOriPWidth = wm.getDefaultDisplay().getWidth();
        mOriPHeight = wm.getDefaultDisplay().getHeight();
    }

    public void clearView() {
        // Removing message 20 stops a delayed auto-pick from firing after the view is torn down.
        mMsgHandler.removeMessages(20);
        mRootView.findViewById(R.id.close_recognition_btn).setOnClickListener(null);
        // The list is null from here on, which is why clickDelData checks it before clearing.
        mRecoSelectDatas = null;
        removeAllViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        mCurPWidth = wm.getDefaultDisplay().getWidth();
        mCurPHeight = wm.getDefaultDisplay().getHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates keep the drag steady while the view moves; view-relative
        // coordinates would shift with each translation.
        float x = event.getRawX();
        float y = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (mCurLeft == -1) {
                    mCurLeft = this.getX();
                }
                if (mCurTop == -1) {
                    mCurTop = this.getY();
                }

                mX = x;
                mY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = x - mX;
                float dy = y - mY;
                moveSelf(dx, dy);
                mX = x;
                mY = y;
                break;
        }
        // Always returning true consumes each touch, so move events keep arriving for the whole
        // drag.
        return true;
    }

    /**
     * @param xOffSet X方向偏移量
     * @param yOffSet Y方向偏移量
     */
    private void moveSelf(float xOffSet, float yOffSet) {
        // A zero-duration animator jumps the translation from its current value to current +
        // offset. Example: translationX 0 and offset 20 give 20.
        float propertyX = getTranslationX();
        float propertyY = getTranslationY();
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(this, "translationX", new float[]{propertyX,
                propertyX + xOffSet});
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "translationY", new float[]{propertyY,
                propertyY + yOffSet});
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(xAnim).with(yAnim);
        animSet.setDuration(0);
        animSet.start();
    }

    public interface resultSelectDataInterface {
        /**
         * 手写识别结果的选择回调
         *
         * @param text 选中的结果文本
         */
        void resultData(String text);


    }

    /**
     * 关闭按钮和切换键盘按钮的点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_recognition_btn) {
            // 关闭手写识别对话框
            clickCloseRecoView();

        } else if (v.getId() == R.id.write_to_key_board) {
            clickCloseRecoView();
            if (toKeyBoardListener != null) {
                // isExit is set on the pad only when a keyboard listener exists.
                mRecognitionPView.isExit = true;
                toKeyBoardListener.toKeyBoard();
            }
        }
    }

    public void setToKeyBoardListener(IClickChangeInput inputTag) {
        this.toKeyBoardListener = inputTag;
    }


    public void clickDelData() {
        // Resets the count of results that arrived inside the debounce window.
        count = 0;
        // 清空掉书写区域的笔迹
        // 清空文本显示集合中的所有数据
        mRecognitionPView.clearCanvas();
        if (mRecoSelectDatas != null) {
            mRecoSelectDatas.clear();
        }
        // Cancels a pending auto-pick, so cleared results are never delivered.
        mMsgHandler.removeMessages(20);
    }


    private void clickOpenRecoView() {
        mRootView.findViewById(R.id.show_datelist_rl).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.recognition_rela).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.recognition_pv).setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.close_recognition_btn).setVisibility(View.VISIBLE);
        // 将开启标识置为true
        SharedPreferencesHelper.putBoolean(getContext(), "reco_onoff", true);
    }

    /**
     * 关闭手写识别结果框
     */
    final void clickCloseRecoView() {
        // Clearing runs first, so strokes, results and any pending auto-pick are gone before the
        // panel hides. Only the results panel is hidden; the pad stays visible.
        clickDelData();
        mRootView.findViewById(R.id.show_datelist_rl).setVisibility(View.INVISIBLE);
        // 将开启标识置为false
        SharedPreferencesHelper.putBoolean(getContext(), "reco_onoff", false);
    }

    /**
     * 添加展示数据
     */
    private void addShowData() {

        int count = mRecoSelectDatas.size();
        // The second slot is blanked first, so a single result leaves it empty while the first
        // slot is overwritten.
        mWriteTv2.setText("");
        mWriteTv2.setOnClickListener(null);

        // Fills at most two slots, taking results in list order.
        for (int i = 0; i < count && i < 2; i++) {
            // 最多显示两条识别结果
            String writeText = mRecoSelectDatas.get(i);
            TextView wordTv = i == 0 ? mWriteTv1 : mWriteTv2;
            wordTv.setText(writeText);
            wordTv.setTag(i);
            wordTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 将此条联想条目点击时的事件回调
                    String s1 = ((TextView) v).getText().toString().trim();
                    if (mInterface != null) {
                        mInterface.resultData(s1);
                    }
                    clickCloseRecoView();
                }
            });

            // Runs once for each filled slot, showing the panels and storing the open flag as
            // true.
            clickOpenRecoView();
        }
    }

    /**
     * 接收识别结果数据的Handler对象
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // A result message carries a float array; each value becomes one string entry,
            // replacing the previous results.
            if (msg.what == 2) {
                // 手写结果回传
                mRecoSelectDatas.clear();
                float[] datas = (float[]) msg.obj;
                for (float data : datas) {
                    mRecoSelectDatas.add(String.valueOf(data));
                }
                addShowData();

                long cTime = System.currentTimeMillis();
                long offset = cTime - mPreTime;
                mPreTime = cTime;

                // Example: results 100 ms apart give offset 100 < 300, so the earlier auto-pick is
                // dropped and count grows. Results 500 ms apart leave it alone, since it has
                // already fired.
                if (offset < TIME_INTERVAL) {
                    mMsgHandler.removeMessages(20);
                    count++;
                }

                // Rescheduled after every result, so only the last of a quick burst reaches
                // mInterface.
                mMsgHandler.sendEmptyMessageDelayed(20, TIME_INTERVAL);


            } else if (msg.what == 20) {
                // Reads the first entry of the list filled by the most recent result message.
                String s1 = mRecoSelectDatas.get(0);

                // 将第一条结果回调
                if (mInterface != null) {
                    mInterface.resultData(s1);
                }

            }
        }
    }

    /**
     * Time of the previous result message; starting at 0 makes the first result's offset far
     * larger than the window.
     */
    private long mPreTime = 0;
    int count = 0;
}
