package com.iflytek.mark.ui.mark.widget.photoview.draw;

/**
 * Called on a tap inside the content while a panel type is set.
 */
public interface MarkListener {

	/**
	 * 触点命中回调
	 * 
	 * @param x
	 *            事件点的横坐标
	 * @param y
	 *            事件点的纵坐标
	 */
	boolean onPointTouched(String panelType, float x, float y);
}
