/*
 * Stacks a full-size content view with a small button the user can drag through ViewDragHelper.
 * attach adds both children and must run before layout, since onLayout and layoutFoldView place
 * foldView. On release the button keeps its dragged top but snaps to the left or right margin by
 * which half foldX falls in; foldX and foldY both 0 mean no position yet and put it at the bottom
 * right.
 */
package com.iflytek.homework.ui.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.homework.R;

/**
 * 零时折叠按钮,可手动拖动
 */
public class FoldingViewLayout extends FrameLayout {
	// 设置按钮距离右上和左下的边距值
	private int rightMargin;
	private int bottomMargin;
	private int minLeft;
	private int minTop;

	private int foldX = 0; // 左右位置
	private int foldY = 0; // 上下位置
	private View contentView = null; // 内容区
	private View foldView = null; // 折叠按钮

	private ViewDragHelper dragHelper;

	public FoldingViewLayout(Context context) {
		this(context, null);
	}

	public FoldingViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The px20 dimension sets the bottom, right and left margins, and px137 the smallest top
		// the button may be dragged to.
		bottomMargin = (int) context.getResources().getDimension(
				R.dimen.px20);
		minTop = (int) context.getResources().getDimension(
				R.dimen.px137);
		dragHelper = ViewDragHelper.create(FoldingViewLayout.this, 1F,
				new DragHelperCallback());
		rightMargin = minLeft = bottomMargin;
	}

	/**
	 * 关联内容区
	 */
	@SuppressLint("InflateParams")
	public View attach(View view) {
		this.contentView = view;
		// 导入折叠按钮
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LayoutParams layParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		foldView = inflater
				.inflate(R.layout.paper_basketball_folding_layout, null);
		addView(view);
		addView(foldView, layParams);

		return this;
	}

	/**
	 * 设置上下左右边距
	 */
	public void setMargins(int left, int top, int right, int bottom) {
		this.minLeft = left;
		this.minTop = top;
		this.rightMargin = right;
		this.bottomMargin = bottom;
	}

	/**
	 * 设置按钮位置
	 */
	public void setFoldPosition(int x, int y) {
		this.foldX = x;
		this.foldY = y;
		layoutFoldView();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (contentView != null) {
			contentView.layout(0, 0, getMeasuredWidth(),
					getMeasuredHeight());
		}
		// For example a 1000 by 800 layout, a 100 by 100 button and margins of 20 give the box
		// 880,680 to 980,780.
		if (foldY == 0 && foldX == 0) {
			foldView.layout(getMeasuredWidth() - foldView.getMeasuredWidth()
					- rightMargin, getMeasuredHeight()
					- foldView.getMeasuredHeight() - bottomMargin,
					getMeasuredWidth() - rightMargin, getMeasuredHeight()
							- bottomMargin);
		} else {
			layoutFoldView();
		}
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Exceptions from the helper are swallowed, and the event is then not intercepted.
		try {
			result = dragHelper.shouldInterceptTouchEvent(ev);
		} catch (Exception e) {
		}

		return result;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming here so the helper can follow the
		// drag.
		return true;
	}
	
	public int[] getFoldPosition(){
		return new int[]{foldX,foldY};
	}


	private void layoutFoldView() {
		// foldX only picks the side: below half the width the button goes to minLeft, otherwise to
		// the right margin; with width 1000, foldX 400 snaps left and 600 snaps right.
		if (foldX < getWidth() / 2) {
			foldView.layout(minLeft, foldY, minLeft
					+ foldView.getMeasuredWidth(), foldY
					+ foldView.getMeasuredHeight());
		} else {
			foldView.layout(getMeasuredWidth() - foldView.getMeasuredWidth()
					- rightMargin, foldY, getMeasuredWidth() - rightMargin,
					foldY + foldView.getMeasuredHeight());
		}
	}

	private class DragHelperCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == foldView;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps the left edge between minLeft and the right margin; with width 1000, button
			// width 100 and margins of 20, any left maps into 20 to 880.
			return Math.min(getWidth() - foldView.getWidth() - rightMargin,
					Math.max(left, minLeft));
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return Math.min(getHeight() - foldView.getHeight() - bottomMargin,
					Math.max(top, minTop));
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return getWidth() - foldView.getWidth() - rightMargin;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return getHeight() - foldView.getHeight() - bottomMargin;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			// The raw dragged position is stored, so getFoldPosition returns it rather than the
			// snapped x.
			foldX = left;
			foldY = top;
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			layoutFoldView();
			invalidate();
			super.onViewReleased(releasedChild, xvel, yvel);
		}

	}
}
