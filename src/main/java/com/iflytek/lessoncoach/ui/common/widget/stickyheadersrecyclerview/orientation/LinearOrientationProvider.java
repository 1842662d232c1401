/*
 * Reads the orientation and reverse-layout flag straight from the RecyclerView's
 * LinearLayoutManager on each call, keeping nothing between calls.
 */
package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.orientation;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 类说明：
 *         提供基于LinearLayoutManager的方向。
 */
public class LinearOrientationProvider implements OrientationProvider {

	@Override
	public int getOrientation(final RecyclerView recyclerView) {
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		checkLayoutManager(layoutManager);
		return ((LinearLayoutManager) layoutManager).getOrientation();
	}

	@Override
	public boolean isReverseLayout(final RecyclerView recyclerView) {
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		checkLayoutManager(layoutManager);
		return ((LinearLayoutManager) layoutManager).getReverseLayout();
	}

	/**
	 * Throws IllegalStateException for any other layout manager and for none at all, since null
	 * fails instanceof; subclasses of LinearLayoutManager pass.
	 */
	private void checkLayoutManager(final RecyclerView.LayoutManager layoutManager) {
		if (!(layoutManager instanceof LinearLayoutManager)) {
			throw new IllegalStateException(
					"StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
		}
	}
}
