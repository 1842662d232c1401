/*
 * Stacks the marking view and a MarkSocreBottomView in one FrameLayout, and lets the user drag the
 * bottom panel between folded and open. Folded shows only its drag handle at the bottom edge; open
 * shows it at full height. attach must run before the view is measured or touched, because
 * measuring, layout and touch handling all use bottomView directly. ViewDragHelper moves the
 * panel, and onViewPositionChanged stores its top in dragTop so later layout passes keep that
 * position. On release, the accumulated drag decides whether the panel settles open or folded.
 * While a touch lands on the panel, touch is turned off on the marking view's PanelController.
 */
package com.iflytek.elpmobile.marktool.ui.mark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.marktool.manager.ActionLogger;
import com.iflytek.elpmobile.marktool.ui.mark.panel.PanelController;

public class MarkSocreFoldingView extends FrameLayout {
	private ExamContentMainView examView = null;
	MarkSocreBottomView bottomView = null;
	private ViewDragHelper dragHelper = null;
	private PanelController panelController = null;

	/**
	 * Set on each intercepted event from whether it lies over the drag handle or the panel
	 * container; tryCaptureView only captures while it is true.
	 */
	private boolean dragEnabled = false;
	/**
	 * Panel top as last moved by the drag helper; 0 tells onLayout to use the folded position.
	 */
	int dragTop = 0;
	int lastOffset = 0;
	/**
	 * Running sum of the dy values the drag helper reports, compared with half the drag range on
	 * release.
	 */
	private int accumulatedDrag = 0;

	private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return dragEnabled && child == bottomView;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			// The drag range is the panel height minus the handle height, which is the distance
			// between folded and open.
			return bottomView.getHeight() - bottomView.getDragImage().getHeight();
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// topBound is the folded top and bottomBound the open top. bottomBound is the smaller
			// value, so min and max keep top between them. For a 1000 px parent, a 300 px panel
			// and a 40 px handle, tops stay within 700 to 960.
			final int topBound = getHeight() - bottomView.getDragImage().getHeight();
			final int bottomBound = getHeight() - bottomView.getHeight();
			return Math.min(topBound, Math.max(top, bottomBound));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			dragTop = top;
			accumulatedDrag += dy;
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			super.onViewReleased(releasedChild, xvel, yvel);
			// Opens when the total drag exceeds half the range, which is more than 130 px for a
			// 300 px panel with a 40 px handle. Otherwise dragTop is cleared and the panel settles
			// folded.
			if (Math.abs(accumulatedDrag) > (bottomView.getHeight() - bottomView.getDragImage().getHeight()) / 2) {
				slideUp();
				// 打分记录
				ActionLogger.onEvent(getContext(), "mark_records");
			} else {
				dragTop = 0;
				slideDown();
			}
		}
	};

	public MarkSocreFoldingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.WHITE);
		dragHelper = ViewDragHelper.create(this, 1f, dragCallback);
	}

	public MarkSocreFoldingView(Context context) {
		this(context, null);
	}

	private void observeLayout(View from, final View to) {
		from.getViewTreeObserver().addOnGlobalLayoutListener(new ObserveLayoutListener(this, from, to));
	}

	/**
	 * 连接评分视图
	 * 
	 * @param examView
	 *            评分视图
	 */
	public View attach(ExamContentMainView examView) {
		// Adds the marking view first and the panel second, so the panel is drawn on top. Returns
		// this for the caller to place in its layout.
		this.examView = examView;
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		bottomView = new MarkSocreBottomView(getContext());
		addView(examView);
		addView(bottomView, params);
		// 评分视图面板控制
		panelController = this.examView.getScrollController();

		// 点击下拉图标显示底部布局
		bottomView.getDragImage().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				slideUp();
				// 打分记录
				ActionLogger.onEvent(getContext(), "mark_records");
			}
		});

		return this;
	}

	/**
	 * 获取底部试卷页滑动视图
	 * 
	 * @return
	 */
	public MarkSocreBottomView getBottomView() {
		return bottomView;
	}

	/**
	 * 向上滑动
	 */
	public void slideUp() {
		// Starts settling toward the open top (parent height minus panel height); computeScroll
		// drives each frame.
		dragHelper.smoothSlideViewTo(bottomView, 0, getMeasuredHeight() - bottomView.getMeasuredHeight());
		postInvalidate();
	}

	/**
	 * 向下滑动到底
	 */
	public void slideDown() {
		// The folded top leaves only the drag handle visible.
		dragHelper.smoothSlideViewTo(bottomView, 0, getMeasuredHeight() - bottomView.getDragImage().getMeasuredHeight());
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measures the panel again at exactly the parent's width, keeping its own measured height.
		bottomView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(bottomView.getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (examView != null) {
			examView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		}
		// A nonzero dragTop keeps the panel where it was dragged. Otherwise the panel is placed
		// folded, with its handle at the bottom edge and the rest laid out below the parent.
		if (dragTop != 0) {
			bottomView.layout(0, dragTop, getMeasuredWidth(), bottomView.getMeasuredHeight() + dragTop);
		} else {
			int marginTop = getMeasuredHeight() - bottomView.getDragImage().getMeasuredHeight();
			bottomView.layout(0, marginTop, getMeasuredWidth(),
					getMeasuredHeight() + bottomView.getMeasuredHeight() - bottomView.getDragImage()
							.getMeasuredHeight());
		}
	}

	@Override
	public void computeScroll() {
		// continueSettling returns true while the slide is still moving, so each frame asks for
		// another.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handle = false;
		// 拖动区域
		dragEnabled = isTouchInside(ev, bottomView.getDragImage()) || isTouchInside(ev, bottomView.getContainer());
		panelController.setTouchEnabled(!dragEnabled);
		// An exception from the drag helper is printed, and the event is then not intercepted.
		try {
			handle = dragHelper.shouldInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handle;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every event so the drag helper receives the whole gesture once it is
		// intercepted.
		dragHelper.processTouchEvent(event);
		return true;
	}

	/**
	 * 获取视图位置和大小矩形
	 * 
	 * @param view
	 *            视图
	 * @return 位置和大小矩形
	 */
	public static Rect getViewRect(View view) {
		// 命中区域
		Rect touchRect = new Rect();
		// A null view gives an empty rectangle at 0,0.
		if (view != null) {
			int[] position = new int[2];
			view.getLocationOnScreen(position);
			// 命中区域
			touchRect.set(position[0], position[1], position[0] + view.getWidth(), position[1] + view.getHeight());
		}
		return touchRect;
	}

	/**
	 * 是否在视图区域
	 * 
	 * @param ev
	 *            位置
	 * @param view
	 *            视图
	 * @return 是否属于视图构成的区域
	 */
	public static boolean isTouchInside(MotionEvent ev, View view) {
		if (ev == null || view == null) {
			return false;
		}
		// Raw event coordinates are compared with the view's on-screen bounds, so the test does
		// not depend on where the view sits in the hierarchy.
		return getViewRect(view).contains((int) ev.getRawX(), (int) ev.getRawY());
	}
}
