/*
 * Draws a pie of colored wedges, one per value passed to setData, with thin white wedges between
 * them, then paints a white disc over the center so only an outer ring shows. setData scales the
 * values and a divider share into one common total and requests a redraw. onSizeChanged records
 * the size and radius. onDraw turns each share into a sweep angle, starting from the angle read
 * from XML attributes. The scaled value list, the total and the divider share are the state these
 * methods share.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.newclass.app_teacher_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义百分比圆环
 */

public class ColorRingView extends View {

    // view width
    private int mViewWidth = 0;

    // view height
    private int mViewHeight = 0;

    // 圆环颜色数组
    private int[] mRingColor = new int[]{0xFF08C0A0, 0xFF21E6C4, 0xFF82F2C8, 0xFFFF673E};

    // 圆环半径
    private int mRingRadio = 0;

    // 圆环宽度
    private float mRingWidth = 0;

    // 圆环起始角度
    private float mStartAngle = -90;

    // 分割的百分比
    private int dividerPercent = 0;

    // 总数
    private int mTotalPercent = 100;

    // 数据
    private List<Integer> mPercentList = new ArrayList<Integer>();


    /**
     * Code-only construction skips init, so the ring width stays 0 and the start angle stays -90.
     */
    public ColorRingView(Context context) {
        super(context);
    }

    public ColorRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }


    /**
     * Reads the ring width (default 20 px) and the start angle (default -90). Canvas angles run
     * clockwise from 3 o'clock, so -90 starts at 12 o'clock.
     */
    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorRingView);

        // 设置ring的宽度
        mRingWidth = typedArray.getDimension(R.styleable.ColorRingView_ring_width, 20);

        // 设置ring的起始位置
        mStartAngle = typedArray.getInteger(R.styleable.ColorRingView_ring_start_angle, -90);

        typedArray.recycle();
    }


    @Override
    public void onDraw(Canvas canvas) {

        RectF oval = new RectF((float) 0, (float) 0, (float) mViewWidth, (float) mViewHeight); // 设置个新的长方形

        Paint p = new Paint();

        p.setAntiAlias(true);

        float currentStartAngle = mStartAngle;

        for (int i = 0; i < mPercentList.size(); i++) {
            // Sweep is the value's share of the total times 360, rounded to two decimals. For data
            // {1,3} the list is {360,1080} and the total is 1448, giving 89.50 degrees and then
            // 268.51.
            float sweepAngle = Math.round((float)mPercentList.get(i) / mTotalPercent * 360 * 100) / 100f;
            // Colors are picked by value position, so the color array must be at least as long as
            // the data.
            p.setColor(mRingColor[i]);
            canvas.drawArc(oval, currentStartAngle, sweepAngle, true, p);

            currentStartAngle += sweepAngle;

            // A white divider follows only a nonzero value that has a later positive value. With
            // {1,3} it sweeps round(4/1448*36000)/100 = 0.99 degrees.
            if (mPercentList.get(i) != 0 && checkNextIsNoneZero(i)) {
                sweepAngle = Math.round((float)dividerPercent / mTotalPercent * 360 * 100) / 100f;
                p.setColor(Color.WHITE);
                canvas.drawArc(oval, currentStartAngle, sweepAngle, true, p);

                currentStartAngle += sweepAngle;
            }
        }

        p.setColor(Color.WHITE);

        // The white disc covers the wedge centers and leaves a band mRingWidth thick; its radius
        // comes from the width alone.
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, (mRingRadio - mRingWidth), p);

    }

    /**
     * Returns true when any value after nowIndex is positive, and false for the last index.
     */
    private boolean checkNextIsNoneZero(int nowIndex) {

        for (int index = nowIndex + 1; index < mPercentList.size(); index++) {
            if (mPercentList.get(index) > 0)
                return true;
        }
        return false;
    }

    /**
     * Ignores the call when either array is null or their lengths differ, so the earlier data and
     * colors stay.
     */
    public void setDataAndColors(int[] data, int[] colors) {
        if (data == null || colors == null || data.length != colors.length) {
            return;
        }

        mRingColor = colors;

        setData(data);
    }

    public void setData(int... data) {

        mPercentList.clear();
        mTotalPercent = 0;
        int none_zero_count = 0;
        for (int valuePercent : data) {
            // Values are scaled by 360 while the divider share stays at the plain sum, so each
            // divider sweeps 360/(360+n) degrees for n nonzero values, about one degree.
            mPercentList.add(valuePercent * 360);
            mTotalPercent += valuePercent * 360;
            if (valuePercent > 0)
                none_zero_count++;
        }
        // dividerPercent is the unscaled sum. With more than one nonzero value, one divider share
        // per nonzero value is added to the total.
        dividerPercent = mTotalPercent / 360;
        if (none_zero_count > 1) {
            mTotalPercent += (dividerPercent * none_zero_count);
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        mViewWidth = w;
        mViewHeight = h;

        // The radius follows the width only, while the arcs fill the full width and height.
        mRingRadio = w / 2;
        if (mPercentList != null && mPercentList.size() > 0) {
            postInvalidate();
        }

        super.onSizeChanged(w, h, oldw, oldh);

    }

}
