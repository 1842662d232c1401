package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 类说明：
 *         Renders the different header views.
 */
public interface HeaderViewProvider {
	/**
	 * @return 相应位置的 header view.
	 */
	View getHeaderView(final RecyclerView parent, final int position);

	/**
	 * Clears the internal cache.
	 */
	void clear();
}
