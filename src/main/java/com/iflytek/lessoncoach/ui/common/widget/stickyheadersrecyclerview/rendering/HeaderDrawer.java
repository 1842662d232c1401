/*
 * Paints an already measured and laid-out header view onto the RecyclerView canvas at a given
 * offset. When the layout manager clips to padding, it first clips the canvas to the parent's
 * padded area, less the header's right margin in a vertical list or bottom margin in a horizontal
 * one, and only then translates to the offset. Saving and restoring the canvas keeps the clip and
 * translation from carrying into later drawing.
 */
package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.rendering;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.calculation.HeaderMarginCalculator;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.orientation.OrientationProvider;

/**
 * 类说明：
 *         Draws the header at the correct position
 */
public class HeaderDrawer {

	/**
	 * Reused on every draw so no Rect is allocated per frame.
	 */
	private final Rect headerRect = new Rect();

	private final OrientationProvider orientationProvider;

	private final HeaderMarginCalculator marginCalculator;

	private HeaderDrawer(final OrientationProvider orientationProvider,
			final HeaderMarginCalculator marginCalculator) {
		this.orientationProvider = orientationProvider;
		this.marginCalculator = marginCalculator;
	}

	public HeaderDrawer(final OrientationProvider orientationProvider) {
		this(orientationProvider, new HeaderMarginCalculator());
	}

	public void drawHeader(final RecyclerView parent, final Canvas canvas,
			final View headerView, final Rect offset) {
		canvas.save();
		if (parent.getLayoutManager().getClipToPadding()) {
			// if the parent clips to padding, we have to clip the canvas to
			// prevent drawing in the padding area.
			calculateHeaderBounds(headerRect, parent, headerView);
			// The clip is set before the translate, so the rectangle is in parent coordinates, not
			// header coordinates.
			canvas.clipRect(headerRect);
		}
		canvas.translate(offset.left, offset.top);
		headerView.draw(canvas);
		canvas.restore();
	}

	private void calculateHeaderBounds(final Rect bounds, final RecyclerView parent,
			final View header) {
		// Margins are read into bounds first, and only bounds.right or bounds.bottom survives the
		// set() below; e.g. vertical, width 1080, padding 16 on each side, right margin 8 gives a
		// right edge of 1080 - 16 - 8 = 1056.
		marginCalculator.getMargins(bounds, header);
		if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
			bounds.set(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth()
					- parent.getPaddingRight() - bounds.right, parent.getHeight()
					- parent.getPaddingBottom());
		} else {
			bounds.set(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth()
					- parent.getPaddingRight(), parent.getHeight()
					- parent.getPaddingBottom() - bounds.bottom);
		}
	}
}
