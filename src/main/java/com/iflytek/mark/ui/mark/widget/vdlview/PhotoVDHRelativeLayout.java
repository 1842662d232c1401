/*
 * Overlay that places red text children, such as scores or comments, over a CanvasPhotoView and
 * keeps them fixed to the photo while it zooms and pans. Each child's center and box live in
 * layoutInfos, in unscaled units of the layout's first measured size. onLayout maps them through
 * the photo's scale and the stored center, and after a drag the new position is mapped back.
 * ViewDragHelper drives dragging, clamped to the scaled photo, and collectMarks turns stored
 * positions into percentage PaintMarks. setPhotoView must come before layout, touch or
 * collectMarks, since each dereferences photoView.
 */
package com.iflytek.mark.ui.mark.widget.vdlview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.mark.R;
import com.iflytek.mark.ui.mark.model.PaintMark;
import com.iflytek.mark.ui.mark.model.PaintMarkType;
import com.iflytek.mark.ui.mark.widget.panellist.PanelListType;
import com.iflytek.mark.ui.mark.widget.photoview.CanvasPhotoView;
import com.iflytek.mark.ui.mark.widget.photoview.draw.MarkDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绘制评语或分数专用 RelativeLayout
 */
public class PhotoVDHRelativeLayout extends RelativeLayout implements View.OnTouchListener {

	CanvasPhotoView photoView;

	/**
	 * True from capture until release; onTouch returns it, so events are consumed only during a
	 * drag.
	 */
	boolean dragging;

	/**
	 * Box of one child in unscaled units: left and top hold its center point, width and height its
	 * full size.
	 */
	private class LayoutInfo {

		float left  = 0;
		float top   = 0;
		float width = 0;
		float height = 0;

	}

	private Map<Integer, LayoutInfo> layoutInfos = new HashMap<>();
	/**
	 * Captured by the first addTextView that sees a nonzero width; 0 means not captured yet.
	 */
	private float originalWidth  = 0;
	private float originalHeight = 0;
	/**
	 * -1 means unset. The first addTextView that sees a measured size replaces it with the center
	 * of the original size.
	 */
	float centerX = -1;
	float centerY = -1;
	/**
	 * Drag clamp for the captured child: minimum left, minimum top, maximum left, maximum top.
	 */
	int[] dragBounds = {0, 0, 0, 0};

	private float textSize = 24f;
	private String currentText = "";

	public PhotoVDHRelativeLayout(Context context) {
		this(context, null);
	}

	public PhotoVDHRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnTouchListener(this);

		textSize = context.getResources().getDimension(R.dimen.px70);
	}

	public void setPhotoView(CanvasPhotoView photoView) {
		this.photoView = photoView;
	}

	public void setCenter(float centerX, float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
		// Children are placed relative to this center, so changing it re-runs onLayout to follow
		// the pan.
		requestLayout();
	}

	public void setScale(float scale) {
		// Scale is capped at 5, e.g. 8 is treated as 5 and the base size becomes a fifth of px70.
		// onLayout multiplies by the photo's scale, so when the two scales match the text shows at
		// px70. No layout is requested here.
		if(scale > 5f) {
			scale = 5f;
		}
		textSize = getResources().getDimension(R.dimen.px70) / scale;
	}

	public void addTextView(String tag, String text, float x, float y) {
		// While the layout is unmeasured the width stays 0, nothing is captured, and the next call
		// tries again. A center already set by setCenter is kept.
		if(originalWidth == 0) {
			originalWidth = getWidth();
			originalHeight = getHeight();
			if(originalWidth != 0 && centerX == -1 && centerY == -1) {
				centerX = originalWidth /2;
				centerY = originalHeight/2;
			}
		}

		// Only the latest text is remembered, for getPanelType.
		currentText = text;
		TextView textView = new TextView(getContext());

		textView.setTag(tag);

		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setText(text);
		textView.setTextColor(Color.RED);

		addView(textView);

		// x and y are stored as the center. The box is 1.5 times the text width by 1.2 times the
		// text size, e.g. 40 px of text at size 24 gives 60 by 28.8.
		storeLayoutInfo(textView, x, y, textView.getPaint().measureText(text) * 1.5f, textSize * 1.2f);

		invalidate();
	}

	public void removeByTag(String tag) {
		// Children are collected first and removed afterwards, so removal does not shift indices
		// inside the loop. Any child with a null or empty tag is removed along with the matching
		// ones.
		List<View> toRemove = new ArrayList<>();

		final int count = getChildCount();
		View child;
		for(int i = 0; i < count; i++) {
			child = getChildAt(i);
			Object currentTag = child.getTag();
			if( currentTag == null || TextUtils.isEmpty(currentTag.toString()) || TextUtils.equals(currentTag.toString(), tag)) {
				toRemove.add(child);
			}
		}

		for(View view: toRemove) {
			removeView(view);
			layoutInfos.remove(viewKey(view));
		}

		invalidate();
	}

	public void clearAll() {
		layoutInfos.clear();
		removeAllViews();
		currentText = "";
		invalidate();
	}

	public boolean hasChildren() {
		return getChildCount() > 0;
	}

	public boolean isFirstUntagged() {
		if(getChildCount() > 0) {
			Object tag = getChildAt(0).getTag();
			return tag == null || TextUtils.isEmpty(tag.toString());
		}
		return false;
	}

	public PanelListType getPanelType() {
		// ADD is checked before REDUCE, so text containing both counts as ADD; empty text,
		// including after clearAll, gives DEFAULT.
		if(TextUtils.isEmpty(currentText)) {
			return PanelListType.DEFAULT;
		}
		else if(currentText.contains(PanelListType.ADD.getType())) {
			return PanelListType.ADD;
		}
		else if(currentText.contains(PanelListType.REDUCE.getType())) {
			return PanelListType.REDUCE;
		}
		return PanelListType.DEFAULT;
	}

	public List<PaintMark> collectMarks(String topicNum) {
		String type = PaintMarkType.SCORE_MARK.getType();

		MarkDrawer drawer = photoView.getDrawer();

		float photoWidth = drawer.baseWidth;
		float photoHeight = drawer.baseHeight;
		float controlWidth = drawer.viewWidth;
		float controlHeight = drawer.viewHeight;

		List<PaintMark> marks = new ArrayList<>();
		final int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			LayoutInfo info = findLayoutInfo(view);
			// Children without a stored box produce no mark.
			if(info != null) {
				PaintMark mark = new PaintMark();

				mark.setType(type);

				mark.setX(toPercentX(info.left, controlWidth, photoWidth));
				mark.setY(toPercentY(info.top, controlHeight, photoHeight));

				mark.setTopicNum(topicNum);

				if(view instanceof TextView) {
					mark.setContent(((TextView)view).getText().toString());
				}
				if(view.getTag() != null) {
					mark.setNum(view.getTag().toString());
				}

				marks.add(mark);
			}
		}

		return marks;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every child gets the same text size: the current base size times the photo scale.
		float scale = photoView.getScale();
		float childTextSize = textSize * scale;

		// Left edge of the original-sized area scaled around the center, e.g. scale 2, centerX 500
		// and originalWidth 800 give leftStart -300.
		float leftStart = centerX - scale * (originalWidth  / 2);
		float topStart  = centerY - scale * (originalHeight / 2);

		View child;
		final int childCount = getChildCount();
		for(int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			LayoutInfo info = findLayoutInfo(child);
			if(info != null) {
				float halfWidth = info.width * scale / 2;
				float halfHeight = info.height * scale / 2;

				// In that example, a stored center of 100 with width 60 lands at -100, so the
				// child spans -160 to -40.
				float left = info.left * scale + leftStart;
				float top  = info.top  * scale + topStart;

				child.layout(
					(int)(left - halfWidth),
					(int)(top  - halfHeight),
					(int)(left + halfWidth),
					(int)(top  + halfHeight));

				if(child instanceof TextView) {
					((TextView)child).setTextSize(TypedValue.COMPLEX_UNIT_PX, childTextSize);
				}
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);

		// On up or cancel the drag helper is reset and the gesture is left alone; otherwise the
		// helper decides whether to take it.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			dragHelper.cancel();
			return false;
		}

		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			photoView.updateLayout();
		}

		dragHelper.processTouchEvent(event);

		return dragging;
	}

	private float toPercentX(float x, float controlWidth, float photoWidth) {
		// The photo is taken as centered in the control, with half the spare width as padding,
		// e.g. control 1000, photo 800 and x 500 give padding 100 and 50 percent.
		float paddingX = (controlWidth - photoWidth) / 2;
		return 100 * (x - paddingX) / photoWidth;
	}

	private float toPercentY(float y, float controlHeight, float photoHeight) {
		float paddingY = (controlHeight - photoHeight) / 2;
		return 100 * (y - paddingY) / photoHeight;
	}

	private LayoutInfo findLayoutInfo(View view) {
		final int key = viewKey(view);

		if(layoutInfos.containsKey(key)) {
			return layoutInfos.get(key);
		}
		return null;
	}

	private void updateLayoutInfo(View view) {
		final int key = viewKey(view);
		if(layoutInfos.containsKey(key)) {
			LayoutInfo info = layoutInfos.get(key);

			float scale = photoView.getScale();

			// Inverse of onLayout, turning the new left edge back into an unscaled center, e.g.
			// left -160 at scale 2 with centerX 500, originalWidth 800 and width 60 gives 100
			// again. Without it, the next layout would put the child back where it started.
			info.left = (view.getLeft() - centerX) / scale + (originalWidth  / 2) + info.width  / 2;
			info.top  = (view.getTop()  - centerY) / scale + (originalHeight / 2) + info.height / 2;

			layoutInfos.put(key, info);
		}
	}

	private void storeLayoutInfo(View view, float left, float top, float width, float height) {
		final int key = viewKey(view);
		LayoutInfo info;

		// An existing entry is reused and overwritten, so a second call for the same view replaces
		// its box.
		if(layoutInfos.containsKey(key)) {
			info = layoutInfos.get(key);
		}
		else {
			info = new LayoutInfo();
		}

		info.left = left;
		info.top = top;
		info.width = width;
		info.height = height;

		layoutInfos.put(key, info);
	}

	private int viewKey(View view) {
		return view != null ? view.hashCode() : 0;
	}

	/**
	 * A field initializer runs before the constructor body, so the helper exists before
	 * setOnTouchListener can route events to it.
	 */
	private ViewDragHelper dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			dragging = true;

			MarkDrawer drawer = photoView.getDrawer();

			float fullWidth = drawer.scaledWidth;
			float fullHeight = drawer.scaledHeight;

			// Bounds keep the whole child inside the scaled photo centered on (centerX, centerY),
			// e.g. centerX 500, scaled width 1200 and child width 100 allow left from -100 to
			// 1000.
			dragBounds[0] = (int)(centerX - fullWidth  / 2);
			dragBounds[1] = (int)(centerY - fullHeight / 2);
			dragBounds[2] = (int)((fullWidth  / 2) + centerX - child.getWidth());
			dragBounds[3] = (int)((fullHeight / 2) + centerY - child.getHeight());

			return dragging;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if(left < dragBounds[0]) {
				left = dragBounds[0];
			}
			if(left > dragBounds[2]) {
				left = dragBounds[2];
			}
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			if(top < dragBounds[1]) {
				top = dragBounds[1];
			}
			if(top > dragBounds[3]) {
				top = dragBounds[3];
			}
			return top;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// Free space around the child inside this layout; ViewDragHelper uses these ranges
			// when judging touch slop.
			return getMeasuredWidth() - child.getMeasuredWidth();
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return getMeasuredHeight() - child.getMeasuredHeight();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			super.onViewReleased(releasedChild, xvel, yvel);
			// Ends the drag so onTouch stops consuming events, then stores the dropped position in
			// unscaled units.
			dragging = false;
			updateLayoutInfo(releasedChild);
		}
	});
}
