/*
 * Builds, measures, lays out and caches header views for a sticky-header list, keyed by the
 * adapter's header id. getHeaderView looks the id up first, and only on a miss asks the adapter to
 * create and bind a holder. It then measures the new view against the parent and lays it out at
 * the origin, so it can later be drawn straight onto a canvas. A view stays cached until clear()
 * is called.
 */
package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.caching;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.StickyHeaderAdapter;
import com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.orientation.OrientationProvider;

/**
 * 类说明： Creates and binds the Views for the headers. 创建并缓存 header views.
 */
public class HeaderViewCache implements HeaderViewProvider {

	/**
	 * Maps header id to a ready, laid-out view; positions that share an id share one view, bound
	 * with the data of whichever position missed first.
	 */
	private final LongSparseArray<View> cache = new LongSparseArray<>();

	private final StickyHeaderAdapter adapter;

	private final OrientationProvider orientationProvider;

	public HeaderViewCache(final StickyHeaderAdapter adapter,
			final OrientationProvider orientationProvider) {
		this.adapter = adapter;
		this.orientationProvider = orientationProvider;
	}

	@Override
	public View getHeaderView(final RecyclerView parent, final int position) {
		final long id = adapter.getHeaderId(position);
		View headerView = cache.get(id);
		if (null == headerView) {
			final RecyclerView.ViewHolder viewHolder = adapter.onCreateHeaderViewHolder(parent);
			adapter.onBindHeaderViewHolder(viewHolder, position);
			headerView = viewHolder.itemView;
			// if the caller has not set layout params, wrap_content is used.
			if (null == headerView.getLayoutParams()) {
				headerView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			final int widthSpec;
			final int heightSpec;
			// The scrolling axis is left UNSPECIFIED and the cross axis is fixed to the parent
			// size, so a header spans the width in a vertical list and the height in a horizontal
			// one.
			if (orientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
				widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
				heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
			} else {
				widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
				heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
			}
			// Parent padding is taken off the spec; e.g. parent width 1080 with padding 16 + 16
			// and a MATCH_PARENT header gives EXACTLY 1048, while WRAP_CONTENT gives AT_MOST 1048.
			final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft()
					+ parent.getPaddingRight(), headerView.getLayoutParams().width);
			final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop()
					+ parent.getPaddingBottom(), headerView.getLayoutParams().height);
			headerView.measure(childWidthSpec, childHeightSpec);
			// The view is never added to the parent here, so this layout call is what gives it
			// bounds for later drawing.
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
			cache.put(id, headerView);
		}
		return headerView;
	}

	/**
	 * Drops every cached view, so the next request for any id creates and binds a fresh one.
	 */
	@Override
	public void clear() {
		cache.clear();
	}
}
