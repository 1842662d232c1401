/*
 * Lets the user drag any child freely inside this FrameLayout with ViewDragHelper. Touch
 * interception and handling are both handed to the helper, and its callback clamps each child's
 * left and top so it stays between the padding and the far edge. It then lays the child out again
 * at the new position.
 */
package com.iflytek.report.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

@SuppressLint("ClickableViewAccessibility")
public class CustomDragView extends FrameLayout {
	/**
	 * Created in the constructor through initDragHelper; both touch handlers rely on it being set.
	 */
	private ViewDragHelper dragHelper;
	private int dragMode = 1;


	public CustomDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragHelper();
	}


	/**
	 * Description:初始化 ViewDragHelper 将初始化方法放在这里
	 */
	public void initDragHelper() {
		// A sensitivity of 1.0 keeps the helper's normal touch slop.
		dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelperCallBack());
	}

	/**初始化拖动模式
	 *
	 * @param mode  拖动模式
	 */
	public void setDragMode(int mode){
		dragMode = mode;
	}


	/**
	 * Description:ViewDragHelper 回调函数
	 * ViewDragHelper.Callback()的子类。
	 */
	private class ViewDragHelperCallBack extends ViewDragHelper.Callback {
		/**
		 * Description:ViewDragHelper通过child这个参数来判断当前触摸的是哪个孩子，这里返回true，表示所有的孩子都可以拖动。
		 */
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return true;
		}

		/**
		 * Description: clampViewPositionHorizontal和clampViewPositionVertical是分别处理水平和竖直方向滚动的子View的门卫，
		 * 负责判断水平或者竖直方向是否越界、对越界的处理等。
		 * 处理子View在水平方向和垂直方向移动的区域。
		 */

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			//限定左右偏移的边界条件
			if (getPaddingLeft() > left) {
				// Keeps left between the left padding and width minus child width: in a 500px view
				// with 20px padding and a 100px child, -30 becomes 20 and 450 becomes 400.
				left = getPaddingLeft();
			} else if (getWidth() - child.getWidth() < left) {
				left = getWidth() - child.getWidth();
			}
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			//限定上下偏移的边界条件
			if (getPaddingTop() > top) {
				// Same clamp vertically, from the top padding to height minus child height.
				top = getPaddingTop();
			} else if (getHeight() - child.getHeight() < top) {
				top = getHeight() - child.getHeight();
			}
			return top;
		}


		/**
		 * Description: 处理垂直和水平方向的滚动范围
		 * 它限制child滚动的范围
		 */
		@Override
		public int getViewHorizontalDragRange(View child) {
			// A positive range lets the helper treat motion on this axis as a drag once it passes
			// touch slop; a child as wide as this view gives 0.
			return getMeasuredWidth() - child.getMeasuredWidth();
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return getMeasuredHeight() - child.getMeasuredHeight();
		}

		/**
		 * Description: 处理拖动后的View
		 */
		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			super.onViewPositionChanged(changedView, left, top, dx, dy);
			// Lays the child out again at the clamped left and top at its measured size, so its
			// layout bounds match where it was dragged.
			changedView.layout(left
					, top
					, left + changedView.getMeasuredWidth()
					, top + changedView.getMeasuredHeight());
		}

		/**
		 * Description:state有3种，
		 * 1. STATE_DRAGGING=1；（拖动状态）
		 * 2. STATE_IDLE=0；（静止状态）
		 * 3. STATE_SETTLING=2;（被释放后，自动滚到指定目的地）
		 */

		@Override
		public void onViewDragStateChanged(int state) {
			// Only logs each state change; the drag itself is unaffected.
			switch (state) {
				case ViewDragHelper.STATE_IDLE:
					Log.i("state", "view没有被拖拽或者 正在进行fling");
					break;
				case ViewDragHelper.STATE_DRAGGING:
					Log.i("state", "正在被拖动");
					break;
				case ViewDragHelper.STATE_SETTLING:
					Log.i("state", "View  重置完毕了。");
					break;
			}
			super.onViewDragStateChanged(state);
		}

	}


	/**
	 * Description：onTouchEvent()返回true。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// Every event goes to the helper. Returning true keeps this view receiving the rest of
			// the gesture, and any exception from the helper is dropped.
			dragHelper.processTouchEvent(event);
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Description：onInterceptTouchEvent()中
	 * 收到 ACTION_CANCEL 时执行 dragHelper.cancel()。
	 * 返回 dragHelper.shouldInterceptTouchEvent(event) 的结果。
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean ret = false;
		try {
			// A cancel resets the helper's drag state before the helper is asked whether to
			// intercept; if an exception occurs the method returns false, so children keep the
			// event.
			switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
					dragHelper.cancel();
					break;
			}
			ret = dragHelper.shouldInterceptTouchEvent(event);
		} catch (Exception e) {
		}
		return ret;
	}
}
