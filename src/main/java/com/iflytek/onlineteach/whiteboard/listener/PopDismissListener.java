/*
 * Callback asking the owner to close any popups that are open.
 */
package com.iflytek.onlineteach.whiteboard.listener;

public interface PopDismissListener {
	void dismissPopups();
}
