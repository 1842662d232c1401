package com.iflytek.mark.ui.mark.widget.toolview;

/**
 * Callbacks from ToolView. None fire while ToolView has no listener.
 */
public interface ToolViewListener {

	/** 放大、缩小 */
	void onZoom();

	/**
	 * 画笔
	 *
	 * @param on 是否打开画笔
	 */
	void onPaint(boolean on);

	/** 清屏 */
	void onClear();

	/**
	 * 典型优错
	 *
	 * @param good 是否是典型优
	 * @param error 是否是典型错
	 */
	void onTypical(boolean good, boolean error);

	/** 追问 */
	void onProblem();

	/**
	 * 展开、收起按钮
	 *
	 * @param open 是否是展开按钮
	 */
	void onFold(boolean open);

}
