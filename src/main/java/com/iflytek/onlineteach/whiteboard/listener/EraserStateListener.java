/*
 * Callback telling the owner the eraser mode was switched on or off.
 */
package com.iflytek.onlineteach.whiteboard.listener;

public interface EraserStateListener {
	void onEraserChanged(boolean isErasering);
}
