package com.iflytek.lessoncoach.ui.common.widget.stickyheadersrecyclerview.orientation;

import android.support.v7.widget.RecyclerView;

/**
 * 类说明：
 *         Provides the orientation used for the sticky
 *         headers.
 */
public interface OrientationProvider {
	/**
	 * @param recyclerView 查看orientation。
	 * @return the orientation for the given parent.
	 */
	int getOrientation(RecyclerView recyclerView);

	/**
	 * @param recyclerView 查看isReverseLayout。
	 * @return true if the layout manager is in reverseLayout, false otherwise.
	 */
	boolean isReverseLayout(RecyclerView recyclerView);
}
