/*
 * Callback reporting whether a popup of a given PopType opened or closed.
 */
package com.iflytek.onlineteach.whiteboard.listener;

import com.iflytek.onlineteach.whiteboard.activity.WhiteBoardActivity;

public interface PopStateListener {
	void onPopChanged(boolean isPopOpen, WhiteBoardActivity.PopType type);
}
